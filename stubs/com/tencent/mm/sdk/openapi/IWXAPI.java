// Stand-in for the old WeChat SDK (libammsdk, package com.tencent.mm.sdk; closed, not served by any registry).
// The tree only creates the API object.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
