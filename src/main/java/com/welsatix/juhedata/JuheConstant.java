/*
 * Gathers the recharge service's account identifier, application keys and endpoint URLs in one
 * class of public static final Strings. The URLs are grouped by business: mobile top-up, mobile
 * data packages, game point cards, broadband and fuel cards. The class has no methods or state,
 * and callers read the constants directly. Every URL is a bare path with no query string, so the
 * openid, the matching key and each request's parameters must be attached by whoever sends the
 * request.
 */
package com.welsatix.juhedata;

/**
 * Each constant here is a compile-time constant String, so classes that use one copy its value in
 * when they are compiled. After changing a value, rebuild every class that refers to it instead of
 * replacing this class alone.
 */
public class JuheConstant {
    /**
     * A single identifier, not split per service like the keys that follow.
     */
    public static final String JUHEOPENID = "YOUR_JUHE_OPENID";
    /**
     * Each key from here down is a separate constant, so a request to one endpoint group needs the
     * key chosen for that group. TELAPPKEY pairs by name with the TEL_ URLs.
     */
    public static final String TELAPPKEY = "YOUR_TEL_APPKEY";
    public static final String KUANDAIAPPKEY = "YOUR_KUANDAI_APPKEY";
    public static final String SHUIDIANMEIAPPKEY = "YOUR_SHUIDIANMEI_APPKEY";
    public static final String JIAYOUKAAPPKEY = "YOUR_JIAYOUKA_APPKEY";
    public static final String LIULIANGAPPKEY = "YOUR_LIULIANG_APPKEY";
    /**
     * GAMEAPPKEY matches the GAME_ endpoint group by name. That group covers ordering, order
     * status, the card list, card prices, area servers and card info.
     */
    public static final String GAMEAPPKEY = "YOUR_GAME_APPKEY";



//================ juhe 手机充值接口地址 ===================================================
    //检测手机号是否被支持
    public static final String TEL_CHECK = "http://op.juhe.cn/ofpay/mobile/telcheck";
    //手机余额查询
    public static final String TEL_YU = "http://op.juhe.cn/ofpay/mobile/yue";
    //手机在线充值
    public static final String TEL_ONLINEORDER = "http://op.juhe.cn/ofpay/mobile/onlineorder";
    //归属地查询接口
    public static final String TEL_QUERY = "http://op.juhe.cn/ofpay/mobile/telquery";
    //手机充值订单列表查询
    public static final String TEL_ORDERLIST = "http://op.juhe.cn/ofpay/mobile/orderlist";
    // 单个历史订单状态查询
    public static final String TEL_ORDER_STATUS = "http://op.juhe.cn/ofpay/mobile/ordersta";


//================ juhe 话费流量接口地址 ===================================================
    //话费流量充值接口 根据运营商支持情况查询运营商信息，包括名字，简称
    public static final String FLOW_TEL_CHECK = "http://v.juhe.cn/flow/telcheck";
    //话费流量充值接口 流量套餐查询
    public static final String FLOW_LIST = "http://v.juhe.cn/flow/list";
    //话费流量充值接口 运营商查询
    public static final String FLOW_OPERATOR_STATE = "http://v.juhe.cn/flow/operatorstate";
    //话费流量充值接口 充值
    public static final String FLOW_RECHARGE = "http://v.juhe.cn/flow/recharge";
    //话费流量充值接口 充值订单查询
    public static final String FLOW_ORDER_LIST = "http://v.juhe.cn/flow/orderlist";
    //话费流量充值接口 批量查询套餐面值状近和所在地状态
    public static final String FLOW_BATCHQUERY = "http://v.juhe.cn/flow/batchquery";

//================ juhe 游戏点卡服务接口地址 ===================================================

    // 在线充值订单提交
    public static final String GAME_ONLINE_ORDER = "http://op.juhe.cn/ofpay/game/order";
    // 单个历史订单状态查询
    public static final String GAME_ORDER_STATUS = "http://op.juhe.cn/ofpay/game/ordersta";
    // 游戏点卡列表查询
    public static final String GAME_LIST = "http://op.juhe.cn/ofpay/game/cardlist";
    // 查看当前卡的面额，和当前卡的折扣值
    public static final String GAME_CARDPRICE = "http://op.juhe.cn/ofpay/game/cardprice";
    // 获取区服信息
    public static final String GAME_AREASERVER = "http://op.juhe.cn/ofpay/game/areaserver";
    // 点卡信息查询
    public static final String GAME_CARDINFO = "http://op.juhe.cn/ofpay/game/cardinfo";


    //================ juhe 宽带接口地址 ===================================================
    // 宽带查询接口
    public static final String BROADBAND_QUERY = "http://op.juhe.cn/ofpay/broadband/fixtelquery";
    // 宽带在线充值接口
    public static final String BROADBAND_ONLINEORDER = "http://op.juhe.cn/ofpay/broadband/onlineorder";
    // 宽带充值订单状态查询
    public static final String BROADBAND_ORDERSTATE = "http://op.juhe.cn/ofpay/broadband/ordersta";

    //  ================ juhe 中石化加油卡充值接口地址 =================================================
    // 充值订单查询，获取充值订单状态报告
    public static final String SINOPEC_ORDERSTATE = "http://op.juhe.cn/ofpay/sinopec/ordersta";
    // 中石化在线充值接口
    public static final String SINOPEC_ONLINEORDER = "http://op.juhe.cn/ofpay/sinopec/onlineorder";
    // 中石化卡余额查询
    public static final String SINOPEC_YUE = "http://op.juhe.cn/ofpay/sinopec/yue";
    // 查询充值订单记录
    public static final String SINOPEC_ORDERLIST = "http://op.juhe.cn/ofpay/sinopec/orderlist";
}
