package com.norneVio.vivo.ADAgents;

import com.brilavan.ad.nat.NativePlaqueView;

/**
 * The close control of the plaque that VivoNativeAgent$f renders: closes that interstitial through
 * the agent.
 */
public class VivoNativeAgent$f$a implements NativePlaqueView.CloseClickListener {
    public final VivoNativeAgent$f outer;

    public VivoNativeAgent$f$a(VivoNativeAgent$f outer) {
        this.outer = outer;
    }

    @Override
    public void closeClicked() {
        outer.agent.closeIntersitial(outer.param);
    }
}
