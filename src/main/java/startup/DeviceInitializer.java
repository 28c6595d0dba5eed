package startup;

import com.brivania.core.base.AppHolder;
import com.obdavex.carrot3.CarrotFantasy;

/**
 * Sets up the shared holder once the game activity exists (shareHelper message 30), so handlers
 * and callbacks can reach the activity and the application through it.
 */
public class DeviceInitializer {

    public void initialize() {
        AppHolder.getInstance().init(CarrotFantasy.mContent);
    }
}
