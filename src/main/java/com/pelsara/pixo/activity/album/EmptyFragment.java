/*
 * Fragment that inflates fragment_empty, runs ButterKnife binding, then calls two setup hooks
 * whose bodies are empty. It shows no content and replaces the options menu with R.menu.invisible.
 */
package com.pelsara.pixo.activity.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.pelsara.pixo.R;

public class EmptyFragment extends BaseFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        // This class declares no @BindView fields, so the bind call assigns no views here.
        ButterKnife.bind(this, view);
        initUi();
        loadData();
        return view;
    }

    /**
     * Empty hook, called once from onCreateView after binding.
     */
    private void initUi(){

    }
    /**
     * Empty hook, called after initUi, so nothing gets loaded.
     */
    private void loadData(){

    }

//region onCreateOptionsMenu()
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu resource is inflated before the superclass runs, so the superclass sees the
        // menu with its items already added.
        inflater.inflate(R.menu.invisible, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
//endregion

}
