// Stand-in for the XXPermissions library (not served): the answer to a permission request.
package com.hjq.permissions

interface OnPermissionCallback {
    /** [all]: every permission asked for was granted. */
    fun onGranted(permissions: List<String>, all: Boolean)

    /** [never]: the user refused for good, so the system will not ask again. */
    fun onDenied(permissions: List<String>, never: Boolean) {}
}
