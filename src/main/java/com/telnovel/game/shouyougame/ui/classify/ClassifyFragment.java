/*
 * Shows the game categories as a two-column list. handleLoadNewData asks ServerWrapper for the
 * category list, and handleReceiveResult or handleReceiveCache store the returned list in
 * mClassifyModel, which the inner adapter reads to size and fill its rows. Each cell shows an
 * image, a name and a partly transparent caption bar, with margins chosen by whether its position
 * is even or odd. Tapping a cell records statistics events and opens GameClassify2Activity with
 * the chosen model in the intent under "classity_select".
 */
package com.telnovel.game.shouyougame.ui.classify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.GameClassifyModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.ImageLoadView;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ClassifyFragment extends AListViewFragment {

    private static final String TAG = "ClassifyFragment";
    /**
     * Issues the category-list request; it is created once in the constructor from the passed
     * context.
     */
    private ServerWrapper serverWrapper;
    private Activity mActivity;
    /**
     * Starts empty rather than null so getCount and getDataSourceList work before any data
     * arrives; a new result or cache replaces it as a whole rather than being appended.
     */
    private ArrayList<GameClassifyModel> mClassifyModel = new ArrayList<GameClassifyModel>();

    /**
     * Takes a context instead of having a no-argument constructor, which the ValidFragment
     * suppression above covers; the page statistics are recorded here at construction time, not
     * when the fragment is shown.
     */
    public ClassifyFragment(Context context) {
        super(context);
        serverWrapper = new ServerWrapper(context);
        BIStatistics.setEvent("\u6e38\u620f/\u5206\u7c7b\u5217\u8868", null);
        EventReporter2.onPageStart(getActivity(), "\u6e38\u620f/\u5206\u7c7b\u5217\u8868", null);
    }

    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {

        // Passes this fragment as the receiver of the request, and keeps the returned proxy in the
        // inherited taskOperationList.
        TaskOperationProxy taskOperation = serverWrapper.getGameClassifyList(this, taskMark);
        taskOperationList.add(taskOperation);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    protected ListView createListView(Context context) {
        // Uses the project's DropDownUpListView in place of a plain ListView.
        DropDownUpListView newsListView = new DropDownUpListView(context);
        return newsListView;
    }

    @Override
    protected void setListViewParameter(ListView listView) {
        super.setListViewParameter(listView);
        // Clearing both the divider and its height leaves all spacing between rows to the cell
        // margins set in setData.
        listView.setDivider(null);
        listView.setDividerHeight(0);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        return new TestAdapter();
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result,
                                       Exception exception) {
        // Only a status of 0 with a non-null result replaces the list; any other status, or a null
        // result, keeps whatever list was there before.
        if (taskMark.getTaskStatus() == 0) {
            if (result != null) {
                mClassifyModel = (ArrayList<GameClassifyModel>) result;// 返回数据的对象
            }
        }
    }

    @Override
    protected void handleReceiveCache(ATaskMark taskMark, Object cache,
                                      long cacheTime) {
        // The base class handles the cache first; the list is then replaced only when the status
        // is 4 and the cache is non-null.
        super.handleReceiveCache(taskMark, cache, cacheTime);
        if (taskMark.getTaskStatus() == 4) {
            if (cache != null) {
                mClassifyModel = (ArrayList<GameClassifyModel>) cache;// 返回缓存
            }
        }
    }

    @Override
    protected String getToastInfo(int toastType) {
        // Maps toast codes 300 to 306 to string resources; any other code matches no case and
        // yields an empty string.
        String toastInfo = "";
        switch (toastType) {
            case 300:
                toastInfo = getString(R.string.refresh_succ);
                break;
            case 301:
                toastInfo = getString(R.string.refresh_fail2);
                break;
            case 302:
                toastInfo = getString(R.string.load_fail);
                break;
            case 303:
                toastInfo = getString(R.string.load_end);
                break;
            case 304:
                toastInfo = getString(R.string.refresh_fail_404);
                break;
            case 305:
                toastInfo = getString(R.string.video_player_error_server_access_fail);
                break;
            case 306:
                toastInfo = getString(R.string.no_net);
                break;
        }
        return toastInfo;
    }

    @Override
    protected LoadViewHelper createLoadViewHelper(Context context,
                                                  LinearLayout containerLayout, View contentView) {
        return new SYLoadviewHelper(context, containerLayout, contentView, this);
    }

    /**
     * Reads the fragment's field on every call rather than holding its own list, so a list swapped
     * in by handleReceiveResult or handleReceiveCache is picked up without building a new adapter.
     */
    public class TestAdapter extends AAdapterFragment.AMutiAdapter {
        @Override
        public ArrayList<?> getDataSourceList() {
            return mClassifyModel;
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        protected Object getViewHolder() {
            return new ChildHolder();
        }

        // Two items per row, rounded up for an odd count
        @Override
        public int getCount() {
            // Worked example: 5 categories give 5 % 2 = 1, so (5 + 1) / 2 = 3 rows, the last
            // holding one cell; 4 categories give 4 / 2 = 2 rows; an empty list gives 0.
            return mClassifyModel.size() % 2 == 0 ? mClassifyModel.size() / 2 : (mClassifyModel.size() + 1) / 2;
        }

        @Override
        protected int getContainerLayoutRes() {
            return R.layout.game_classify_gv_item;
        }

        @Override
        protected void setData(int position, Object holder, Object item) {
            ChildHolder childHolder = (ChildHolder) holder;
            GameClassifyModel gameClassifyModel = (GameClassifyModel) item;
            // A null item gets no binding at all, so the cell's views are left as they were.
            if (gameClassifyModel != null) {
                System.out.println("posito" + position);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                RelativeLayout.LayoutParams lpRelative =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Even positions get a margin of 10 on both sides and odd ones 0 on the left, so
                // an even cell beside an odd one leaves a single 10-unit gap between them rather
                // than 20; the caption bar uses the same side margins with no top margin.
                if (position % 2 == 0) {
                    lp.setMargins(10, 10, 10, 10);
                    lpRelative.setMargins(10, 0, 10, 10);

                } else {
                    lp.setMargins(0, 10, 10, 10);
                    lpRelative.setMargins(0,0,10,10);
                }
                // Pins the caption bar to the bottom of the cell, over the image.
                lpRelative.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                childHolder.image.setLayoutParams(lp);
                childHolder.relativeGvTextViewbg.setLayoutParams(lpRelative);
                // An alpha of 230 out of 255 makes the caption background slightly see-through.
                childHolder.relativeGvTextViewbg.getBackground().setAlpha(230);

                // Without a picture the image view shows the default bitmap.
                if (gameClassifyModel.getPic() != null) {
                    childHolder.image.setDefBitmapResID(R.drawable.def_gray_normal);
                    childHolder.image.loadImage(gameClassifyModel.getPic());
                } else {
                    childHolder.image.setImageResource(R.drawable.def_gray_normal);
                }
                childHolder.tvClassifyName.setText(gameClassifyModel.getTypeName());
            }

        }

        @Override
        protected void OnItemClick(View view, int position) {
            // Looks up the tapped category by position in mClassifyModel; the type name is
            // appended to both event names so each category is counted separately.
            BIStatistics.setEvent("3\u7ea7Tab-\u6e38\u620f\u5206\u7c7b_" + mClassifyModel.get(position).getTypeName(), null);
            EventReporter2.onPageStart(getActivity(), "\u6e38\u620f/\u5206\u7c7b/" + mClassifyModel.get(position).getTypeName(), null);
            Intent intent = new Intent(getActivity(), GameClassify2Activity.class);
            Bundle bundle = new Bundle();
            // GameClassify2Activity reads the model back under the same "classity_select" key, so
            // the two spellings must stay identical.
            bundle.putSerializable("classity_select", (Serializable) mClassifyModel.get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }

        /**
         * Its fields are filled through the ViewInject annotations, each of which names the view
         * id to bind.
         */
        private class ChildHolder {
            @ViewInject(R.id.ivClassifyItemImage)
            public ImageLoadView image;
            @ViewInject(R.id.tvClassiftName)
            public TextView tvClassifyName;

            @ViewInject(R.id.relativeGvTextViewbg)
            public RelativeLayout relativeGvTextViewbg;
        }
    }


}
