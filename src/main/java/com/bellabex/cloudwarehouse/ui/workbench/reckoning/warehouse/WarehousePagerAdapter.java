/*
 * Feeds a view pager one page per warehouse, each titled by the warehouse's wname. setWarehouses
 * builds a WarehouseFragment for each entity and passes the list to setFragments. setFragments
 * first removes the previous fragments from the FragmentManager in one committed transaction, then
 * swaps in the new list and notifies the pager. Because getItemPosition always answers
 * POSITION_NONE, the pager drops every page and asks getItem again after each swap.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;

import com.bellabex.cloudwarehouse.base.BaseFragment;
import com.bellabex.cloudwarehouse.model.entity.WarehouseEntity;

import java.util.ArrayList;
import java.util.List;

public class WarehousePagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    private List<WarehouseEntity> warehouses;
    private FragmentManager fragmentManager;

    public WarehousePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    /**
     * FragmentPagerAdapter looks up an existing fragment by its position tag before it calls
     * getItem, so the old fragments are removed first; otherwise a new page at the same position
     * would show the previous warehouse's fragment.
     */
    private void setFragments(List<BaseFragment> fragments) {
        if (this.fragments != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                transaction.remove(f);
            }
            transaction.commit();
            // 强行执行要销毁的Fragemnt的生命周期方法
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    // pages are always recreated when the data changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setWarehouses(List<WarehouseEntity> warehouses) {
        this.warehouses = warehouses;

        List<BaseFragment> pages = new ArrayList<>();
        for (int i = 0; i < warehouses.size(); i++) {
            pages.add(WarehouseFragment.newInstance(warehouses.get(i)));
        }

        setFragments(pages);
    }

    @Override
    public int getCount() {
        // Zero before the first setWarehouses call, so the pager shows no pages until data
        // arrives.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return warehouses.get(position).wname;
    }
}
