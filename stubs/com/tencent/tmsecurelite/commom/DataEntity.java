// Stand-in for Tencent Mobile Manager "tmsecurelite" (closed, not served by any registry): a data record is a JSON object.
package com.tencent.tmsecurelite.commom;

import org.json.JSONObject;

public class DataEntity extends JSONObject {
}
