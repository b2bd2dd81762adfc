// Stand-in for the Tencent GDT union ad SDK (com.qq.e.union:union), not served by the build's Maven repository.
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    String getDesc();

    int getAdPatternType();

    int getECPM();
}
