/*
 * Queues app downloads, running at most three AppThread workers at once and keeping the rest in a
 * first-in-first-out wait list. Tasks are matched by package name across both lists. Completing a
 * running task frees its slot for the oldest waiting task. Canceling a task found in neither list
 * falls back to removing it by download id and resetting its model. The public handlers are
 * synchronized on this manager, so list checks and moves from different threads run one at a time.
 */
package com.telnovel.game.shouyougame.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.GlobalMessage;
import com.telnovel.game.util.L;
import com.mozillaonline.providers.DownloadManager;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 
 * the thread manager
 */
public class AppThreadManager extends Handler {
	private static final String LOG_TAG = AppThreadManager.class
	.getSimpleName();
    /**
     * running task
     */
    private List<AppThread> runningTaskList;
    /**wait task*/
    private List<AppThread> waitTaskList;
    
    /**max task number*/
    private final int MAX_TASK_COUNT=3;
    
    /** number of download task*/
    private int downloadTaskCount=0;
    
    /**
     * Supplies the application context, content resolver and package name. The application context
     * must be an Application, and for forceCancel a SYFrameworkApplication, or the casts throw
     * ClassCastException.
     */
    private Context context;
    
    public AppThreadManager(Context context){
        super();
        this.context=context;
    	runningTaskList=new Vector<AppThread>();
    	waitTaskList=new Vector<AppThread>();
    	logList("init");
    }
    

    /**
     * add download task
     * @param downloadModel
     */
    public synchronized void handleAddDownloadTask(AppModel downloadModel){
		//判断任务在队列中是否存在
    	boolean taskExist=isTaskExist(downloadModel);
    	// A package that is already queued is only logged, so adding the same app twice never
    	// starts a second thread.
    	if(taskExist==false){
    		addDownloadTaskCount();
        	Application cyouApp=(Application)context.getApplicationContext();
        	AppThread downloadThread=new AppThread(cyouApp,this,downloadModel);
    		// Example: with three threads running, a fourth new package fails 3 < 3, so it is
    		// parked in waitTaskList and told to wait.
    		if(runningTaskList.size()<MAX_TASK_COUNT){
    			runningTaskList.add(downloadThread);
    			downloadThread.startDownload();
    		}else{
    			waitTaskList.add(downloadThread);
    			downloadThread.waitDownload();
    		}
    	}else{
    		L.d(LOG_TAG,"isTaskExist:"+downloadModel.getDownloadId());
    	}
    	logList("handleAddDownloadTask");
    }
    
    /**
     * handle cancel download task
     * @param app
     */
    public synchronized void handleCancelDownloadTask(AppModel app){
    	//判断任务在队列中是否存在
    	boolean taskExist=isTaskExist(app);
    	// A running task is only told to cancel and stays in runningTaskList. A waiting task is
    	// also removed from the wait list and uncounted.
    	if(taskExist==true){
    		boolean exsit=false;
    		for(AppThread downloadThread:runningTaskList){
    			if(app.getPackageName().equals(downloadThread.getDownloadModel().getPackageName())){
    				exsit=true;
    				downloadThread.cancelDownlad();
    				break;
    			}
    		}
    		//可以取消等待中的任务
    		if(!exsit){
    			for(AppThread downloadThread:waitTaskList){
    				if(app.getPackageName().equals(downloadThread.getDownloadModel().getPackageName())){
    					downloadThread.cancelDownlad();
    					// The break right after the removal matters: continuing the for-each loop
    					// over the changed list would throw ConcurrentModificationException.
    					waitTaskList.remove(downloadThread);
    					reduceDownloadTaskCount();
    					break;
    				}
    			}
    		}
    		logList("handleCancelDownloadTask");
    	}else{
    		// A model in neither list, including one with an empty package name, is canceled
    		// directly by its download id.
    		forceCancel(app);
    	}
    }
    
    /**
     * 强制取消
     * @param appModel
     */
    private void forceCancel(AppModel appModel) {
    	//直接根据id取消下载里面的任务
    	DownloadManager downloadManager=new DownloadManager(context.getContentResolver(), context.getPackageName());
    	// Removes the provider entry first, then clears add time and downloaded size. The state is
    	// set to 32 when an update is needed, else 0, and the model is stored through AppManager.
    	downloadManager.remove(appModel.getDownloadId());
    	AppManager appManager = new AppManager(context);
		
		appModel.setAddTime(0);
		appModel.setDownloadedSize(0);
		if (appModel.isNeedUpdate()) {
			appModel.setDownloadState(32);
		} else {
			appModel.setDownloadState(0);
		}

		appManager.addApp(appModel);
		//通知框架
		SYFramework framework = ((SYFrameworkApplication) context.getApplicationContext()).getSYFramework();
		Message msg = new Message();
		msg.what = GlobalMessage.MSG_DOWNLOAD_REFRESH;
		// The refresh message goes straight to the framework's handleMessage on the calling
		// thread; it is not queued.
		framework.handleMessage(msg);
	}


	/**
     * stop download task
     * @param app
     */
    public synchronized void handleStopDownloadTask(AppModel app){
    	// Unlike cancel, stop has no fallback: a model in neither list only logs. A running task
    	// stays in runningTaskList, and a waiting one is removed and uncounted.
    	boolean exsit=false;
		for(AppThread downloadThread:runningTaskList){
			if(app.getPackageName().equals(downloadThread.getDownloadModel().getPackageName())){
				exsit=true;
				downloadThread.stopDownload();
				break;
			}
		}
		//可以停止等待中的任务
		if(!exsit){
			for(AppThread downloadThread:waitTaskList){
				if(app.getPackageName().equals(downloadThread.getDownloadModel().getPackageName())){
					downloadThread.stopDownload();
					waitTaskList.remove(downloadThread);
					reduceDownloadTaskCount();
					break;
				}
			}
		}
		logList("handleStopDownloadTask");
    }
    
    /**
     * cancel all task
     */
    public synchronized void handleCancelAllTask(){   	
    	//取消所有等待中的任务
    	for(AppThread waitThread:waitTaskList){
    		// Waiting tasks are canceled and cleared first. Running tasks are then removed through
    		// the iterator, whose remove avoids ConcurrentModificationException, and the count is
    		// reset to zero.
    		waitThread.cancelDownlad();
    	}
    	waitTaskList.clear();
    	//取消运行中的任务
    	Iterator<AppThread> it=runningTaskList.iterator();
    	while(it.hasNext()){
    		AppThread thread=it.next();
    		thread.cancelDownlad();
    		it.remove();
    	}
    	downloadTaskCount=0;
    	logList("handleCancelAllTask");
    }
    
    /**
     * complete download task
     * @param app
     */
    public synchronized  void handleCompleteDownloadTask(AppModel app){
    	// Only the running list is searched, so completing a waiting or unknown package changes
    	// nothing.
    	for(int i=0;i<runningTaskList.size();i++){
    		AppThread downloadThread=runningTaskList.get(i);
    		if(app.getPackageName().equals(downloadThread.getDownloadModel().getPackageName())){
    			runningTaskList.remove(downloadThread);
    			reduceDownloadTaskCount();
    			scheduleNextTask();
    			break;
    		}
    	}
    	logList("handleCompleteDownloadTask");
    }
    
    private synchronized void scheduleNextTask(){
    	//移动一个任务到运行队列
		if(waitTaskList.size()>0){
			// remove(0) takes the oldest entry, so waiting tasks start in the order they were
			// added.
			AppThread downloadThread=waitTaskList.remove(0);
			runningTaskList.add(downloadThread);
			downloadThread.startDownload();
		}
    }
    
    private boolean isTaskExist(AppModel appModel){
    	//没有下载队列
    	if(appModel==null||ToolUtil.isEmptyString(appModel.getPackageName())){
    		return false;
    	}
    	//判断任务在队列中是否存在
    	//run
    	for(AppThread downloadThread:runningTaskList){
			if(appModel.getPackageName().equals(downloadThread.getDownloadModel().getPackageName())){
				return true;
			}
		}
    	//wait
    	for(AppThread downloadThread:waitTaskList){
			if(appModel.getPackageName().equals(downloadThread.getDownloadModel().getPackageName())){
				return true;
			}
		}
    	return false;
    }
    
    /**
     * add downloadTaskCount
     */
    private synchronized void addDownloadTaskCount(){
    	downloadTaskCount++;
    }
    
    /**
     * reduce downloadTaskCount
     */
    private synchronized void reduceDownloadTaskCount(){
    	// The count never drops below zero, so an extra decrement is ignored.
    	if(downloadTaskCount>0){
    		downloadTaskCount--;
    	}
    }
    
    private void logList(String functionName){
		L.d(LOG_TAG, functionName+": runing:"+runningTaskList.size()+" waitting:"+waitTaskList.size());
    }
}
