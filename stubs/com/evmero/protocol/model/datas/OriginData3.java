// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;

/** Five minutes of the newer data protocol. */
public class OriginData3 extends OriginData {

    @Override
    public String toString() {
        return "OriginData3{" + "" + "}";
    }
}
