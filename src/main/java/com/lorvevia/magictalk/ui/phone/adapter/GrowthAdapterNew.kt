/*
 * Binds growth stages, where each row offers a boy choice and a girl choice. Each row's nested
 * GrowthChildAdapter shows that stage's content for the chosen sex. A single packed int,
 * selectedIndex, marks the one selected choice across all rows. Tapping a choice updates that
 * value, saves the stage, sex and select type to AppPreferences, posts a UserChangeEvent and
 * redraws every row.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.content.Context
import android.view.ViewGroup
import app.AppPreferences
import app.audio.model.UserChangeEvent
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.GrowthChildBean
import com.lorvevia.magictalk.data.GrowthHomeBean
import com.lorvevia.magictalk.data.GrowthHomeChildBean
import de.greenrobot.event.EventBus

/**
 * 成长阶段列表：每个阶段可选男孩/女孩，选中项 = 阶段 * 2 (+1 为女孩)
 */
class GrowthAdapterNew(val context: Context) : BaseAdapter<GrowthHomeBean, GrowthAdapter.GrowthViewHolder>(context) {
    /**
     * -1 means nothing is selected. Stage 3 with the girl choice packs to 7, which unpacks as 7 /
     * 2 = 3 and 7 % 2 = 1.
     */
    var selectedIndex = -1

    fun setSelectedPosition(position: Int) {
        selectedIndex = position
        notifyDataSetChanged()
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): GrowthAdapter.GrowthViewHolder {
        return GrowthAdapter.GrowthViewHolder(context, R.layout.item_growth_view, parent)
    }

    private fun toChildList(child: GrowthHomeChildBean?): List<GrowthChildBean> {
        if (child == null) return emptyList()
        // Wraps one child bean as a one-item list, using its first cover or an empty string when
        // there is none. A null child gives an empty list.
        return listOf(GrowthChildBean(child.content_grow_up ?: "", child.content_rc ?: "",
                child.cover.firstOrNull() ?: "", child.id, child.sort))
    }

    override fun bindHolder(data: GrowthHomeBean?, holder: GrowthAdapter.GrowthViewHolder, position: Int) {
        val childAdapter = holder.recyclerView?.adapter as? GrowthChildAdapter
        val girlSelected = selectedIndex >= 0 && selectedIndex / 2 == position && selectedIndex % 2 == 1
        val boySelected = selectedIndex >= 0 && selectedIndex / 2 == position && selectedIndex % 2 == 0
        holder.girlCheckBox.isChecked = girlSelected
        holder.boyCheckBox.isChecked = boySelected
        holder.girlImage.isSelected = girlSelected
        holder.boyImage.isSelected = boySelected
        // Unselected rows and rows with the boy choice both show the boy content, because isBoy
        // and the content source depend only on girlSelected.
        childAdapter?.isBoy = !girlSelected
        childAdapter?.replaceAll(toChildList(if (girlSelected) data?.girl else data?.boy))

        holder.girlBoxLayout.setOnClickListener { select(position, 2) }
        holder.boyBoxLayout.setOnClickListener { select(position, 1) }

        val title = data?.title ?: ""
        holder.growthTitleTv.text = title
        holder.boyTitleTv.text = title
        holder.girlTitleTv.text = title
        holder.sexImage.setImageResource(R.drawable.growth_new_0)
    }

    private fun select(position: Int, sex: Int) {
        // sex 2 maps to the odd slot and any other value maps to the even one. The stored stage
        // index is 1-based, so row 0 is saved as 1.
        selectedIndex = position * 2 + (if (sex == 2) 1 else 0)
        AppPreferences.getInstance(context).setGrowthStageIndex(position + 1)
        AppPreferences.getInstance(context).setChildSex(sex)
        AppPreferences.getInstance(context).setChildSelectType(1)
        EventBus.getDefault().post(UserChangeEvent())
        notifyDataSetChanged()
    }
}
