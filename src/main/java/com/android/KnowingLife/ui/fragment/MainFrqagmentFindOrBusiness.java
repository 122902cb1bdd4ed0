/*
 * Hosts a container into which it adds a MainFragmentFind. onCreate registers the host activity
 * with ExitApplication. Each onCreateView inflates the layout, commits a transaction that adds a
 * new MainFragmentFind to find_or_business_container with an open transition and a back-stack
 * entry, and then looks up the title text and title-bar image.
 */
package com.android.KnowingLife.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.program.ExitApplication;

@SuppressWarnings("unused")
public class MainFrqagmentFindOrBusiness extends Fragment {
    private View curView;

    private Activity mainActivity;

    private ImageView findorbusiness_title_bar;

    private TextView findorbusiness_title_text;

    private FragmentTransaction transaction;

    @SuppressWarnings("deprecation")
    @Override
    // activity fragment 生命周期相似
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = getActivity();
        ExitApplication.getInstance().addActivity(mainActivity);

        // Opened here; onCreateView opens a fresh transaction before each commit,
        // since a transaction may be committed only once.
        transaction = getFragmentManager().beginTransaction();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // commit() only schedules the transaction, so the child fragment is placed after this view
        // has been returned and attached.
        curView = inflater.inflate(R.layout.main_fragment_app_findorbusiness, null);
        // 加载 MainFragmentFind
        Fragment newFragment = new MainFragmentFind();
        transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.find_or_business_container, newFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Because of the back-stack entry, pressing back first pops this add, removing the
        // MainFragmentFind before the host is left.
        transaction.addToBackStack(null);
        transaction.commit();

        initView(curView);
        return curView;
    }

    private void initView(View view) {
        findorbusiness_title_text = (TextView) view.findViewById(R.id.main_fragement_app_findorbusiness_title_text);
        findorbusiness_title_bar = (ImageView) view.findViewById(R.id.main_fragement_app_findorbusiness_title_bar_setting);

    }

}
