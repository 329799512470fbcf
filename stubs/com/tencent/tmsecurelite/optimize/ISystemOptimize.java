// Stand-in for Tencent Mobile Manager "tmsecurelite" (closed, not served by any registry): the remote optimise interface.
package com.tencent.tmsecurelite.optimize;

import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.DataEntity;

import java.util.ArrayList;
import java.util.List;

public interface ISystemOptimize {
    ArrayList<DataEntity> getAllRuningTask(boolean includeSystem) throws RemoteException;

    void killTasks(List<String> packageNames) throws RemoteException;
}
