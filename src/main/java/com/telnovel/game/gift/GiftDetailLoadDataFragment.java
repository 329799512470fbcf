package com.telnovel.game.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.ui.ALoadableFragment;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.ShouyouException;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.NormalEmptyView;

import org.apache.http.client.HttpResponseException;

/**
 * 
* @ClassName: GiftDetailLoadDataFragment
* @Description: 礼包详情导航页面
*
 */
@SuppressLint("ValidFragment")
public class GiftDetailLoadDataFragment extends ALoadableFragment<View> implements ShouyouDataManager.DataLoadListener, View.OnClickListener {

    private static final int HTTP_DETAIL = 1;
    
    private RequestTask mTask;
    
    private GiftModel mGiftModel;
    
    private GameTaskMark gameTaskMark;
    
    /** 空态View */
    private NormalEmptyView mEmptyView;
    
    private ShouyouDataManager dataManager;
    
    private Context context;
    
    public GiftDetailLoadDataFragment(Context context) {
        super(context);
        this.context = context;
        dataManager = new ShouyouDataManager(context);
    }
    
    
    /**
     * @Title: sendDetailRequest
     * @Description: 请求礼包详情
     * @param mGameId
     * @return void    返回类型
     * @throws
     */
    private void sendDetailRequest(int mGameId) {
        mTask = dataManager.requestQiangDetail(HTTP_DETAIL, this, mGameId);
    }
    

    
    @Override
    protected View createContentView(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.gift_detail_load_fragment, null);
        mEmptyView = (NormalEmptyView) convertView.findViewById(R.id.empty_giftdetail);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setEmptyType(1);
        mEmptyView.setOnClickListener(this);
        return convertView;
    }

    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {
        if (taskMark instanceof GameTaskMark) {
            gameTaskMark = (GameTaskMark) taskMark;
            sendDetailRequest(gameTaskMark.getGameId());
            return;
        }
    }

    @Override
    protected boolean isLoadableEmptyData() {
        return false;
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object resultObj, Exception exception) {
    }

    @Override
    protected void notifyDataSetChanged() {
    }
    /* (non-Javadoc)
     * @see com.telnovel.game.shouyounet.ShouyouDataManager.DataLoadListener#onSuccess(com.telnovel.game.shouyounet.Response, com.telnovel.game.shouyounet.parser.ShouyouBaseParser, java.lang.Object)
     */
    @Override
    public void onSuccess(Response response, ShouyouBaseParser<?> parser, Object data) {
        switch (response.getId()) {
            case HTTP_DETAIL:
                mGiftModel = (GiftModel) data;
                mEmptyView.setVisibility(View.GONE);
                loadTableFragment();
                break;

            default:
                break;
        }
    }
    /* (non-Javadoc)
     * @see com.telnovel.game.shouyounet.ShouyouDataManager.DataLoadListener#onCacheLoaded(com.telnovel.game.shouyounet.parser.ShouyouBaseParser, java.lang.Object, com.telnovel.game.shouyounet.RequestTask)
     */
    @Override
    public void onCacheLoaded(ShouyouBaseParser<?> parser, Object data, RequestTask task) {
    }

    /**
     * @Title: loadTableFragment
     * @Description: 加载table导航页面
     * @param    设定文件
     * @return void    返回类型
     * @throws
     */
    private void loadTableFragment() {
        GiftTableFragment giftTableFragment = new GiftTableFragment(getActivity(), mGiftModel);
        FragmentManager fragmentManager = ((GiftDetailActivity)getActivity()).getSupportFragmentManager();
        ((GiftDetailActivity)getActivity()).setmGiftModel(mGiftModel);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.global_page_contain, giftTableFragment);
        transaction.commitAllowingStateLoss();
    }

    /* (non-Javadoc)
     * @see com.telnovel.game.shouyounet.ShouyouDataManager.DataLoadListener#onFailure(java.lang.Throwable, java.lang.String, com.telnovel.game.shouyounet.RequestTask)
     */
    @Override
    public void onFailure(Throwable error, String errMsg, RequestTask task) {
        switch (task.getId()) {
            case HTTP_DETAIL:
                mEmptyView.setEmptyType(2);
                if (error instanceof ShouyouException) {
                    switch (((ShouyouException)error).getErrorCode()) {
                        case 101:
                            mEmptyView.setEmptyRes(R.string.gift_content_nofound);
                            mEmptyView.setEmptyType(3);
                            break;

                        default:
                            break;
                    }
                } else if (error instanceof HttpResponseException) {
                    switch (((HttpResponseException)error).getStatusCode()) {
                        case 9999:
                            ToastUtil.showMessageText(context, getString(R.string.no_net));
                            break;
                        default:
                            ToastUtil.showMessageText(context, getString(R.string.net_timeout));
                            break;
                    }
                }
                break;
            default:
                break;
        }

    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_giftdetail:
                mEmptyView.setEmptyType(1);
                sendDetailRequest(gameTaskMark.getGameId());
                break;
            default:
                break;
        }
    }

    /* (non-Javadoc)
     * @see com.zenlanor.fz.syframework.ui.ALoadableFragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mTask != null) {
            mTask.setLoadListener(null);
        }
    }
}
