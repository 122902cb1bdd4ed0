/*
 * Shows a page built from the main_fragment_app_find layout. onCreate registers the host activity
 * with ExitApplication and opens a FragmentTransaction kept in a field. onCreateView inflates the
 * layout and passes the view to initView, which looks up one row from it.
 */
package com.android.KnowingLife.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.program.ExitApplication;

@SuppressWarnings("unused")
public class MainFragmentFind extends Fragment {
    private View curView;

    private Activity mainActivity;

    private RelativeLayout matching_projec;

    private FragmentTransaction transaction;

    @SuppressWarnings("deprecation")
    @Override
    // activity fragment 生命周期相似
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivity = getActivity();
        // getActivity() is usable here because onCreate runs only after the fragment is attached
        // to its activity.
        ExitApplication.getInstance().addActivity(mainActivity);

        transaction = getFragmentManager().beginTransaction();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passing the container with attachToRoot false applies the layout's root params against
        // it without adding the view; the fragment manager attaches the returned view itself.
        curView = inflater.inflate(R.layout.main_fragment_app_find, container, false);
        initView(curView);
        return curView;

    }

    private void initView(View view) {

        matching_projec = (RelativeLayout) view.findViewById(R.id.main_fragment_app_find_matching_project);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
