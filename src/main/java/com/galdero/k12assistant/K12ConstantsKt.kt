package com.galdero.k12assistant

//支付的相关过程
const val PAY_INTERFACE_VERSION_CODE = "1"
//k12梦想树的相关接口
const val k12_DEREM_INTERFACE_VESRION_CODE = "1"
/**
 * Plain http address, unlike the gateway host whose scheme is chosen by isNeedHttps.
 */
const val SA_SERVER_URL = "http://saas.service-b.example/collection/api/collection";
