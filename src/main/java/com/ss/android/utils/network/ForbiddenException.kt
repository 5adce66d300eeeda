package com.ss.android.utils.network

/**
 * The server refused the request for lack of permission (permission_status, 403).
 */
class ForbiddenException(val permissionStatus: Int) :
    RuntimeException("forbidden, permission_status = $permissionStatus")
