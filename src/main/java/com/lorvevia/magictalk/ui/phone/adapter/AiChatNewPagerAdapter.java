/*
 * Creates one lazily loaded AiChatNewFragment per character model. Each fragment gets the model at
 * its position in a Bundle through BaseLazyFragment.newInstance. cartoons must be assigned before
 * the pager asks for the count.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.ui.base.BaseLazyFragment;
import com.lorvevia.magictalk.ui.phone.fragment.AiChatNewFragment;

import app.StringDecryptor;

import java.util.List;

public class AiChatNewPagerAdapter extends FragmentPagerAdapter {

    protected AiChatNewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<ChatCartoonsModel> cartoons;


    @Override
    public int getCount() {
        return cartoons.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Because getCount returns cartoons.size(), the modulo leaves the position unchanged for
        // every position the pager requests.
        int mPosition = position % cartoons.size();
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecryptor.decrypt(""), cartoons.get(mPosition));
        return BaseLazyFragment.newInstance(AiChatNewFragment.class, bundle);
    }
}
