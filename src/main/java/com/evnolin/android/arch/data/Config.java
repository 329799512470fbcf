/*
 * Holds one deprecated public key string, split across two literals that each end in a carriage
 * return.
 */
package com.evnolin.android.arch.data;

public class Config {
    @Deprecated
    static public final String PUBLIC_KEY = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJz/J1OgkpF3ONcB7kHcWoJzqVMNs/cc\r" +
            "aao79tPodAGXlN/K2jub2rliZnjIKxSIuAcM4PK4HpznXRPpNGjHplECAwEAAQ==\r";
}
