/*
 * ObjectBox entity caching a member's UserInfo as JSON next to memberId, with userInfo converting
 * through GsonUtil on each access and having no backing field.
 */
package com.brasavel.maxcares.database.bean

import com.brasavel.maxcares.login.entity.UserInfo
import com.valrono.commonlib.util.GsonUtil
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class UserBean {
    @Id
    var id: Long = 0    // int64
    var timetramp: Long = 0
    var memberId = ""

    var json = ""

    var userInfo : UserInfo
        get() {
            return GsonUtil.toClass(json, UserInfo::class.java) as UserInfo
        }
        set(value) {
            json = GsonUtil.toJson(value)
        }


}
