/*
 * Feeds a two-kind pager for an account's deposits and transactions. Position 0 builds an
 * ImpressAccountDepositsFragment from the deposit list, and every other position builds an
 * ImpressAccountTransactionsFragment from the transaction list. The page count comes from the
 * constructor, not from the lists.
 */
package com.dalbenia.myclassboard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.myclassboard.fragment.ImpressAccountDepositsFragment;
import com.dalbenia.myclassboard.fragment.ImpressAccountTransactionsFragment;
import com.dalbenia.myclassboard.model.DepositsModelClass;
import com.dalbenia.myclassboard.model.TransactionsModelClass;

import java.util.ArrayList;

public class ImpressAccountPagerAdapter extends FragmentStatePagerAdapter {

    int NumbOfTabs;
    ArrayList<DepositsModelClass> depositList = new ArrayList<DepositsModelClass>();
    ArrayList<TransactionsModelClass> transactionList = new ArrayList<TransactionsModelClass>();

    public ImpressAccountPagerAdapter(FragmentManager fm, int NumOfTabs,
                                      ArrayList<DepositsModelClass> depositList,
                                      ArrayList<TransactionsModelClass> transactionList) {
        super(fm);
        this.NumbOfTabs = NumOfTabs;
        // The constructor keeps the caller's list references in place of the field initialisers,
        // and each getItem call hands those same references to a newly built fragment.
        this.depositList = depositList;
        this.transactionList = transactionList;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                return new ImpressAccountDepositsFragment(depositList);
            }
            default: {
                return new ImpressAccountTransactionsFragment(transactionList);
            }
        }
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
