/*
 * Lists growth stages, each row offering a boy option and a girl option, with a nested list
 * showing the items for the chosen option. A single selection across all rows is kept in
 * selectedIndex as row * 2, plus 1 for girl. Binding reads that value to set the radio buttons and
 * image selection, and to choose whether the bean's boy or girl list fills the row's child
 * adapter. A click rewrites selectedIndex, saves the stage, sex and select type to AppPreferences,
 * posts a UserChangeEvent on the default EventBus and rebinds every row. context must be assigned
 * before rows are created or clicked.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppPreferences
import app.StringDecryptor
import app.audio.model.UserChangeEvent
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.GrowthBean
import de.greenrobot.event.EventBus

class GrowthAdapter : BaseAdapter<GrowthBean, GrowthAdapter.GrowthViewHolder> {
    /**
     * Drawables for each row's sex image, picked by position modulo the array size; with the
     * single entry, every row shows the same image.
     */
    lateinit var growthImageIds : Array<Int>;
    lateinit var context: Context;
    /**
     * Encodes the selected row and option: row = selectedIndex / 2, and girl when the value is
     * odd. Example: 5 selects row 2, girl; the default 0 selects row 0, boy.
     */
    var selectedIndex = 0;

    override fun createHolder(parent: ViewGroup, viewType: Int): GrowthViewHolder {
        return GrowthViewHolder(context, R.layout.item_growth_view, parent);
    }

    constructor() : super(null) {
        growthImageIds = arrayOf(
                R.drawable.growth_new_0,
        )
    }

    override fun bindHolder(data: GrowthBean?, holder: GrowthViewHolder, position: Int) {
        try {
            // The >= 0 test is needed because Kotlin integer division truncates toward zero: -1 /
            // 2 is 0, which would otherwise mark row 0 as selected.
            if(selectedIndex / 2 == position && selectedIndex >= 0){
                if(selectedIndex % 2 == 1){
                    holder.girlCheckBox.isChecked = true;
                    holder.boyCheckBox.isChecked = false;
                    holder.boyImage.isSelected = false;
                    holder.girlImage.isSelected = true;

                    (holder.recyclerView?.adapter as? GrowthChildAdapter)?.isBoy = false
                    (holder.recyclerView?.adapter as? GrowthChildAdapter)?.clearData()
                    (holder.recyclerView?.adapter as? GrowthChildAdapter)?.replaceAll(data?.girl)
                }else{
                    holder.boyCheckBox.isChecked = true;
                    holder.girlCheckBox.isChecked = false;
                    holder.boyImage.isSelected = true;
                    holder.girlImage.isSelected = false;

                    (holder.recyclerView?.adapter as? GrowthChildAdapter)?.isBoy = true
                    (holder.recyclerView?.adapter as? GrowthChildAdapter)?.clearData()
                    (holder.recyclerView?.adapter as? GrowthChildAdapter)?.replaceAll(data?.boy)
                }
            }else{
                // Unselected rows clear both options but still fill their child list with the boy
                // items.
                holder.boyCheckBox.isChecked = false;
                holder.girlCheckBox.isChecked = false;
                holder.boyImage.isSelected = false;
                holder.girlImage.isSelected = false;

                (holder.recyclerView?.adapter as? GrowthChildAdapter)?.isBoy = true
                (holder.recyclerView?.adapter as? GrowthChildAdapter)?.clearData()
                (holder.recyclerView?.adapter as? GrowthChildAdapter)?.replaceAll(data?.boy)
            }

            holder.girlBoxLayout.setOnClickListener {
                // Uses the position from this bind; notifyDataSetChanged below rebinds every row,
                // which refreshes each listener and clears the checks on the previously selected
                // row.
                selectedIndex = position * 2 + 1;
                // The stage index is stored 1-based, and sex is stored as 2 for girl and 1 for
                // boy.
                AppPreferences.getInstance(context)
                    .setGrowthStageIndex(position + 1)
                AppPreferences.getInstance(context)
                    .setChildSex(2);
                AppPreferences.getInstance(context)
                    .setChildSelectType(1)
                EventBus.getDefault().post(UserChangeEvent());
                notifyDataSetChanged();
            }

            holder.boyBoxLayout.setOnClickListener {
                selectedIndex = position * 2;
                AppPreferences.getInstance(context)
                    .setGrowthStageIndex(position + 1)
                AppPreferences.getInstance(context)
                    .setChildSex(1);
                AppPreferences.getInstance(context)
                    .setChildSelectType(1)
                EventBus.getDefault().post(UserChangeEvent());
                notifyDataSetChanged();
            }

            // A null bean or null title yields an empty title in all three labels.
            val title = data?.title ?: "";
            holder.growthTitleTv.text = title + StringDecryptor.decrypt("");
            holder.boyTitleTv.text = StringDecryptor.decrypt("") + title + StringDecryptor.decrypt("");
            holder.girlTitleTv.text =  StringDecryptor.decrypt("") + title + StringDecryptor.decrypt("");
            holder.sexImage.setImageResource(growthImageIds[position % growthImageIds.size]);
        }catch (e:Exception){

        }
    }

    class GrowthViewHolder : BaseViewHolder {
        private val childAdapter : GrowthChildAdapter;
        var recyclerView : RecyclerView? = null;
        val boyTitleTv : TextView;
        val girlTitleTv : TextView;
        val growthTitleTv : TextView;
        val girlBoxLayout : RelativeLayout;
        val boyBoxLayout : RelativeLayout;
        val girlCheckBox : RadioButton;
        val boyCheckBox : RadioButton;
        val girlImage : ImageView;
        val boyImage : ImageView;

        val sexImage : ImageView;

        constructor(context: Context, layoutId: Int, parent: ViewGroup) : super(context, layoutId, parent) {
            // Each holder creates its own child adapter and vertical linear layout, so a recycled
            // holder keeps them. bindHolder reaches the adapter through recyclerView.adapter and
            // skips the update if that cast fails.
            childAdapter = GrowthChildAdapter(context);
            recyclerView = itemView.findViewById(R.id.growth_rv);
            recyclerView?.adapter = childAdapter;
            recyclerView?.layoutManager = LinearLayoutManager(context);

            boyTitleTv = itemView.findViewById(R.id.add_boy_title_tv);
            girlTitleTv = itemView.findViewById(R.id.add_girl_title_tv);
            growthTitleTv = itemView.findViewById(R.id.growth_title_tv);

            girlBoxLayout = itemView.findViewById(R.id.girl_box_rl);
            boyBoxLayout = itemView.findViewById(R.id.boy_box_rl);
            
            girlCheckBox = itemView.findViewById(R.id.girl_check_box);
            boyCheckBox = itemView.findViewById(R.id.boy_check_box);

            girlImage = itemView.findViewById(R.id.growth_gril_iv);
            boyImage = itemView.findViewById(R.id.growth_boy_iv);

            sexImage = itemView.findViewById(R.id.sex_iv);
        }

        override fun initView(itemView: View?) {

        }
    }
}
