package com.brasavel.maxcares.activity.request

import com.brasavel.maxcares.activity.entity.EditDashBoardModules
import com.brasavel.maxcares.http.base.BaseRequest

/**
 * Request body that carries a device id and the list of dashboard card modules to save.
 */
class EditDashBoardRequest : BaseRequest() {


    var deviceId = ""
    var cards: MutableList<EditDashBoardModules> = ArrayList()

}
