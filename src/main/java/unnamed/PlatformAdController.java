/*
 * Adds nothing to BaseAdController2 beyond passing the ad type and slot id through.
 */
package unnamed;

public abstract class PlatformAdController extends BaseAdController2 {

    public PlatformAdController(int adType, int slotId) {
        super(adType, slotId);
    }

}
