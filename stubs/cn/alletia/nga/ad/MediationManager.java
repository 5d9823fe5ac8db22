/*
 * Stand-in for the NGA ad SDK (an ad service, not rebuilt here): tells whether an ad can be shown.
 */
package cn.alletia.nga.ad;

public final class MediationManager {

    boolean ready = false;

    /**
     * True while the ad is loaded and not closed.
     */
    public boolean isReady() {
        return ready;
    }
}
