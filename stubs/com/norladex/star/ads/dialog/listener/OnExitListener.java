// Stand-in for the ad SDK's exit-dialog listener that SDK.exit and ExitTask pass on.
package com.norladex.star.ads.dialog.listener;

public interface OnExitListener {
}
