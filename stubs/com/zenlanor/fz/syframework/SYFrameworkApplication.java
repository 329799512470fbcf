// Stand-in for the SYFramework of com.zenlanor (not served by any registry): the Application side of the framework.
package com.zenlanor.fz.syframework;

public interface SYFrameworkApplication {
    SYFramework getSYFramework();

    /** Called by the SYFramework constructor once the framework has been set up. */
    void onSYFrameworkInit();
}
