/*
 * Gathers compile-time constants, nearly all string keys whose values are what writer and reader
 * match on, plus a privacy-policy address and two integer codes; since each is const val, its
 * value is inlined wherever it is used.
 */
package com.brasavel.maxcares.common

object IntentKey {

    const val EMAIL = "email"

    const val WEB_URL = "web_url"
    const val WEB_TITLE = "web_title"
    const val LOGIN_EMAIL = "login_email"

    /**
     * 设备类型名称
     */
    const val DEVICE_TYPE_NAME = "device_type_name"
    const val DEVICE_ID = "device_id"

    /**
     * 设备信息
     */
    const val DEVICE_INFO = "device_info"

    const val DEVICE_NAME = "device_name"

    /**
     * 原始mac地址
     */
    const val MAC_ADDRESS_ORIGINAL = "mac_address_original"

    /**
     * 是否DFU模式
     */
    const val IS_DFU_MODEL = "is_dfu_model"

    /**
     * 升级包地址信息
     */
    const val FIRMWARE_UPGRADE_DATA = "firmware_upgrade_data"

    /**
     * 运动具体数据
     */
    const val SPORT_DETAIL_ID = "sport_detail_id"
    /**
     * SPORT_DATE and SPORT_DATA are Int codes 1 and 2, not string keys, and any code branching on
     * them relies on the two values staying distinct.
     */
    const val SPORT_DATE = 1
    const val SPORT_DATA = 2

    /**
     * 运动的时间
     */
    const val SPORT_TIME = "sport_time"


    /**
     * 设备MAC地址
     */
    const val MAC_ADDRESS = "mac_address"

    /**
     * 添加设备--开始
     */
    const val IS_WELCOM = "is_welcom"

    /**
     * 超越自我-标题
     */
    const val HEALTH_TITLE = "health_title"

    /**
     * 超越自我-图标
     */
    const val HEALTH_IMAGE = "health_image"

    /**
     * 超越自我-第一段描述
     */
    const val HEALTH_FIRST_TEXT = "health_first_text"

    /**
     * 超越自我-第二段描述
     */
    const val HEALTH_SECOND_TEXT = "health_second_text"

    /**
     * 日期
     */
    const val DATE = "date"

    /**
     * 运动名称
     */
    const val SPORT_TYPE_NAME = "sport_type_name"

    const val PRODUCE_KEY = "produce_key"

    /**
     * PRODUCE_ID and PRODUCE_KEY are separate from PRODUCT_KEY below, since "produce_key" and
     * "productKey" are different strings and so name different entries.
     */
    const val PRODUCE_ID = "produce_id"

    /**
     * 隐私政策
     */
    const val PRIVACY_URL = "https://www.vendor.example/home/privacy/"

    /**
     * 添加消息提醒设置的数据
     */
    const val SOCIAL_APP_PACKNAME = "social_app_packname"
    const val SOCIAL_APP_PHONE = "social_app_phone"
    const val SOCIAL_APP_MESSAGE = "social_app_message"

    /**
     * 设置其他提醒
     */
    const val SOCIAL_APP_OTHER = "social_app_other"
    const val ACCOUNT_PERSON_INFO = "account_person_info"
    const val ALARM_TWO_INFO = "alarm_two_info"

    /**
     * From here the values use camelCase; only the string value is matched, so renaming a constant
     * is harmless while changing its value stops earlier writers and later readers from finding
     * each other.
     */
    const val SPEC_ID = "specId"

    const val DEVICE_TOKEN = "deviceToken"

    const val PRODUCT_KEY = "productKey"

    const val FILTER_KEYWORD = "filterKeyword"
}
