/*
 * Wraps VideoLiveHeaderPageFragment as a tab page: it embeds that fragment as a child in
 * content_live_list_fragment and, on tab resume, asks it to reload its headers.
 */
package com.telnovel.game.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.R;
import com.telnovel.game.fragment.headerpage.VideoLiveHeaderPageFragment;
import com.telnovel.game.util.L;

/**
 * 直播：包装VideoLiveHeaderPageFragment
 */
public class VideoLiveFragment extends TabContentFragment {

    private static final String TAG = "VideoLiveFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, the layout's root layout_ attributes are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_video_live, null);

        // Adds the wrapped header page through the child fragment manager into a container in
        // this view, unless one is already there.
        if (getChildFragmentManager().findFragmentById(R.id.content_live_list_fragment) == null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.content_live_list_fragment,
                    Fragment.instantiate(mContext, VideoLiveHeaderPageFragment.class.getName()))
                    .commitAllowingStateLoss();
        }

        return view;
    }

    @Override
    public void onTabResume() {
        L.i("EP2", "--VideoLiveFragment.onTabResume--");
        // Does nothing until the child fragment is in place, such as when the tab resumes before
        // onCreateView. The cast assumes that container holds the header page.
        if (getChildFragmentManager().findFragmentById(R.id.content_live_list_fragment) != null) {
            ((VideoLiveHeaderPageFragment) getChildFragmentManager().findFragmentById(R.id.content_live_list_fragment))
                    .loadHeaders();
        }
    }
}
