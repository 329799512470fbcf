/*
 * Shows the user's play history as a grid and lets them open, select-and-delete or clear entries.
 * onResume reloads the list from the history provider each time, newest playedTime first, and
 * hands it to the adapter. The same button switches the adapter in and out of edit mode; in edit
 * mode, taps toggle selection and update selectCount. Delete and clear both open a GeneralDialog,
 * and its sureButton callback does the deletion. The static clearState flag, set just before the
 * dialog is shown, tells the callback which of the two actions was asked for.
 */
package com.telnovel.game;

import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.adapt.PlayRecordAdapter;
import com.telnovel.game.adapt.viewbinder.VideoBinder;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.HistoryProvider;
import com.telnovel.game.db.HistoryVideoProvider;
import com.telnovel.game.db.VideoProvider;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.GeneralDialog;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;

public class PlayRecordActivity extends ScrollBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        GeneralDialog.GeneralDialogCallBack {
    private GridView gridView;
    private Button delete;
    /**
     * Bar that holds the delete and clear buttons; it is visible only while the adapter is in edit
     * mode.
     */
    private LinearLayout eidtLayout;
    private Button edit_delete;
    private ArrayList<Video> videosList;
    private PlayRecordAdapter adapter;
    /**
     * Number of entries marked selected in edit mode; reset to 0 whenever edit mode is toggled or
     * a selective delete finishes.
     */
    private int selectCount = 0;
    private String mTitleStr;
    private NormalEmptyView normal_EmptyView;
    /**
     * Set in onClick just before the confirm dialog opens and read in sureButton: true means clear
     * everything, false means delete only the selected entries.
     */
    public static boolean clearState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initViews();
        initData();
    }

    void setContentView() {
        setContentView(R.layout.play_record_collection_layout);
    }

    void initViews() {
        normal_EmptyView = (NormalEmptyView) findViewById(R.id.normal_EmptyView);
        gridView = (GridView) findViewById(R.id.gridview);
        delete = (Button) findViewById(R.id.right_button);
        delete.setBackgroundResource(R.drawable.delete_edit_button_selector);
        eidtLayout = (LinearLayout) findViewById(R.id.edit_layout);
        edit_delete = (Button) findViewById(R.id.edit_delete);

        mTitleStr = "播放记录";
        normal_EmptyView.setEmptyRes(R.string.noPlayRecord);
        normal_EmptyView.setEmptyType(3);
    }

    /**
     * The adapter is built here around an empty list; onResume later swaps in real data with
     * setData.
     */
    void initData() {
        videosList = new ArrayList<Video>();
        adapter = new PlayRecordAdapter(this, videosList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    protected void onResume() {
        super.onResume();
        CYAgent.onResume(PlayRecordActivity.this);

        // The query appends to the videosList field and returns that same list, so it must be
        // emptied first or entries would repeat on every resume.
        videosList.clear();
        videosList = queryPlayrecordDataFromDB();

        // Only one of the empty view and the grid is visible, chosen by whether any history rows
        // came back.
        if (videosList.size() > 0) {
            normal_EmptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            normal_EmptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }

        adapter.setData(videosList);
        adapter.notifyDataSetChanged();

        if (!TextUtils.isEmpty(mTitleStr)) {
            EventReporter2.onPageStart(this, mTitleStr, null);
        }
    }

    /**
     * Reads every row of the history-video provider in descending playedTime order and builds a
     * Video per row. Each Video also gets the row's playedTime and playedPosition values through
     * setTotalTime and setHaveTime. It fills and returns the videosList field rather than a new
     * list.
     */
    private ArrayList<Video> queryPlayrecordDataFromDB() {
        Video videoBean = null;
        String orderBy = "playedTime desc";
        Cursor cursor = this.getContentResolver().query(HistoryVideoProvider.CONTENT_URI, null, null, null, orderBy);
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                videoBean = Video.createFromCursor(cursor);
                videoBean.setTotalTime(cursor.getLong(cursor.getColumnIndex("playedTime")));
                videoBean.setHaveTime(cursor.getLong(cursor.getColumnIndex("playedPosition")));
                if (videoBean != null) {
                    videosList.add(videoBean);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return videosList;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                finish();
                break;
            // The edit toggle only works when there is history; with an empty list it shows a
            // toast and stays in view mode.
            case R.id.right_button:
                if (videosList.size() > 0) {
                    cancelEditState();
                } else {
                    ToastUtil.showMessageText(PlayRecordActivity.this, "亲，您还没有播放记录哦~");
                }
                break;
            case R.id.edit_clear:
                clearState = true;
                if (videosList.size() > 0) {
                    GeneralDialog generalDialog = new GeneralDialog(this, R.style.Transparent_Dialog, this);
                    generalDialog.setShowText("是否清空播放记录？");
                    generalDialog.show();
                } else {
                    ToastUtil.showMessageText(PlayRecordActivity.this, "暂无数据");
                }
                break;
            // The delete dialog is offered only when at least one entry is selected; otherwise the
            // tap does nothing.
            case R.id.edit_delete:
                clearState = false;
                if (selectCount > 0) {
                    GeneralDialog generalDialog = new GeneralDialog(this, R.style.Transparent_Dialog, this);
                    generalDialog.setShowText("是否删除所选播放记录？");
                    generalDialog.show();
                }
                break;
        }
    }

    /**
     * 切换编辑状态
     */
    private void cancelEditState() {
        if (adapter.isEditState()) {
            delete.setBackgroundResource(R.drawable.delete_edit_button_selector);
            eidtLayout.setVisibility(View.GONE);
            for (int i = 0; i < videosList.size(); i++) {
                Video bean = videosList.get(i);
                bean.setSelectedState(false);
            }
            adapter.setEditState(false);
            adapter.notifyDataSetChanged();
        } else {
            delete.setBackgroundResource(R.drawable.cancle_edit_button_selector);
            eidtLayout.setVisibility(View.VISIBLE);
            edit_delete.setText("删除");
            edit_delete.setEnabled(false);
            adapter.notifyDataSetChanged();
            adapter.setEditState(true);
        }
        selectCount = 0;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 根据编辑状态更新背景
        if (parent == gridView) {
            Video bean = (Video) videosList.get(position);
            if (adapter.isEditState()) {
                if (bean.isSelectedState()) {
                    bean.setSelectedState(false);
                    selectCount -= 1;
                } else {
                    bean.setSelectedState(true);
                    selectCount += 1;
                }
                adapter.notifyDataSetChanged();

                // 设置被选数目
                edit_delete.setText("删除");
                edit_delete.setEnabled(false);
                if (selectCount > 0) {
                    edit_delete.append("(" + selectCount + ")");
                    edit_delete.setEnabled(true);
                }
            } else {
                BIStatistics.setEvent("播放记录", null);
                Intent intent = new Intent(this, VideoPlayActivity.class);
                // The history entry is only used for its id. The full Video is looked up again in
                // the video provider by vid, and if that row is gone a toast is shown instead of
                // starting playback.
                String selection = "vid = " + bean.getId();
                Cursor c = this.getContentResolver().query(VideoProvider.CONTENT_URI, null, selection, null, null);
                Video video = null;
                if (c.moveToFirst()) {
                    video = Video.createFromCursor(c);
                }
                c.close();
                if (video == null) {
                    ToastUtil.showMessageText(PlayRecordActivity.this, "这条播放记录暂时无法读取");
                } else {
                    intent.putExtra("extra_video", video);
                    // A Channel with only a name set is passed as the parent channel, so the
                    // player knows the video came from user history.
                    Channel fromChannel = new Channel();
                    fromChannel.setName("用户历史记录");
                    intent.putExtra("extra_parent_channel",
                            fromChannel);
                    startActivity(intent);
                }
            }
        }
    }

    protected void onPause() {
        super.onPause();
        CYAgent.onPause(PlayRecordActivity.this);
    }

    @Override
    public void sureButton() {
        // Full clear deletes every history row, empties the played-id record through VideoBinder,
        // and calls cancelEditState to leave edit mode.
        if (clearState) {
            videosList.clear();
            this.getContentResolver().delete(HistoryProvider.CONTENT_URI, null, null);
            normal_EmptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            VideoBinder.clearPlayedId(PlayRecordActivity.this);
            //删除全部后，恢复编辑状态
            cancelEditState();
        } else {
            //点击确认删除所选时的操作
            final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            // Removals go to a clone so videosList can be walked by index. Removing from
            // videosList itself would shift later items down and skip the one after each removed
            // entry.
            @SuppressWarnings("unchecked")
            ArrayList<Video> mlist = (ArrayList<Video>) videosList.clone();
            for (int i = 0; i < videosList.size(); i++) {
                Video bean = (Video) videosList.get(i);
                if (bean.isSelectedState()) {
                    // One delete operation per selected video, matched on video_id, so all
                    // removals go to the provider in a single batch.
                    ops.add(ContentProviderOperation
                            .newDelete(HistoryProvider.CONTENT_URI)
                            .withSelection("video_id = " + bean.getId(), null)
                            .build());
                    VideoBinder.rmPlayedId(PlayRecordActivity.this, bean.getId());
                    mlist.remove(videosList.get(i));
                }
            }

            // A failed batch is only logged; the on-screen list below is still updated as if the
            // rows were deleted.
            try {
                this.getContentResolver().applyBatch("com.telnovel.game.HistoryProvider", ops);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }

            edit_delete.setEnabled(false);
            selectCount = 0;
            edit_delete.setText("删除");
            videosList.clear();
            videosList = mlist;
            adapter.setData(mlist);

            // If every entry was deleted, the empty view is shown and cancelEditState toggles out
            // of edit mode.
            if (videosList.size() == 0) {
                normal_EmptyView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                cancelEditState();
            }

        }
        // Runs after either branch so the grid reflects the new list or selection state.
        adapter.notifyDataSetChanged();
    }
}
