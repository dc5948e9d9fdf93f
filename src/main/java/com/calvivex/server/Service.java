/*
 * Maps the app's request keys, which are server paths, to full URLs and turns each JSON reply into
 * a matching response class. getAddressByKey and parser both override the base service and use the
 * same path constants as keys. Only keys listed in getAddressByKey get an address. parser picks a
 * BaseResp subclass for each key and falls back to plain BaseResp. Because json2Resp always
 * returns an object, parser always hands back a response tagged with its key, even when the JSON
 * is missing or malformed.
 */
package com.calvivex.server;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.LogUtils;
import com.calvivex.bean.resp.ChartResp;
import com.calvivex.bean.resp.CheckVersionResp;
import com.calvivex.bean.resp.DoctorDetailedListResp;
import com.calvivex.bean.resp.DoctorListResp;
import com.calvivex.bean.resp.EvaluateResp;
import com.calvivex.bean.resp.HeartResp;
import com.calvivex.bean.resp.HomeResp;
import com.calvivex.bean.resp.IMResp;
import com.calvivex.bean.resp.LoginResp;
import com.calvivex.bean.resp.MyOrderResp;
import com.calvivex.bean.resp.PaymentResp;
import com.calvivex.bean.resp.PhoneResp;
import com.calvivex.bean.resp.PublicResp;
import com.calvivex.bean.resp.SalonInfoReq;
import com.calvivex.bean.resp.SearchResp;
import com.calvivex.bean.resp.ShareResp;
import com.calvivex.bean.resp.TelephoneTimeResp;
import com.calvivex.bean.resp.WzResp;

public class Service extends com.vallalor.common.server.Service {

  /** 登录 */
  public static final String KEY_Lgoin = "/login";
  /** 退出登录 */
  public static final String KEY_logout = "/logout";
  /** 首页数据 */
  public static final String KEY_indexData = "/indexData";
  /** 发送验证码 */
  public static final String KEY_sendCheckCode = "/sendCheckCode";
  /** 约见话题医生列表 */
  public static final String KEY_TopicDrList = "/dr/topicDrList";
  /** 约见通用医生列表 */
  public static final String KEY_SpiritDrList = "/dr/spiritDrList";
  /** 用户选择约见时间 */
  public static final String KEY_SpiritMeetList = "/dr/spiritMeetList";
  /** 订单确认 */
  public static final String KEY_order_SpiritMeetList = "/order/spiritMeetList";
  /**
   * Replies to phone-order creation are parsed as TelephoneTimeResp, the same class used for the
   * phone meeting time list.
   */
  public static final String KEY_CreatePhoneOrder = "/order/createPhoneOrder";
  /** 获取电话邀约时间 */
  public static final String KEY_PhoneMeetList = "/dr/phoneMeetList";
  /** 获取医生详情 */
  public static final String KEY_drInfo = "/dr/drInfo";
  /** 获取医生评论列表 */
  public static final String KEY_drCommList = "/dr/drCommList";
  /** 收藏 取消收藏医生*/
  public static final String KEY_Collection = "/fav/save";
  /** 从沙龙京都创建约见 */
  public static final String KEY_createSalonOrder = "/order/createSalonOrder";
  /**搜索医生*/
  public static final String KEY_searchDrList = "/dr/searchDrList";
  /**改变心跳*/
  public static final String KEY_addHeart = "/heart/add";
  /**获取心跳列表*/
  public static final String KEY_MyHeart = "/heart/list";
  /**获取商品详情*/
  public static final String KEY_drProdInfo = "/prod/drProdInfo";
  /**订单确认*/
  public static final String KEY_confirmOrder = "/order/confirmOrder";
  /**确认撮合创建订单*/
  public static final String KEY_createOrder = "/order/createOrder";
  /**支付创建支付订单*/
  public static final String KEY_paycreateOrder = "/pay/createOrder";
  /**获取用户心情天气*/
  public static final String KEY_HeartInfo = "/heart/info";
  /**修改头像*/
  public static final String KEY_updatePhoto = "/updatePhoto";
  /**文字聊天咨询发送*/
  public static final String KEY_usrSendConsult = "/usrSendConsult";
  /**咨询详情*/
  public static final String KEY_usrDocConsult = "/usrDocConsult";
  /**回复咨询*/
  public static final String KEY_reply = "/heart/reply";
  /**已购列表*/
  public static final String KEY_userOrderList = "/order/userOrderList";
  /**已购列表*/
  public static final String KEY_userChatOrderList = "/order/userChatOrderList";
  /**自动更新*/
  public static final String KEY_checkUpdate = "/checkUpdate";
  /** 反馈意见 */
  public static final String KEY_saveAdvice = "/saveAdvice";
  /** 单次约见评价接口*/
  public static final String KEY_commOrder = "/order/commOrder";
   /**生活有品商品列表*/
  public static final String KEY_heartProdList = "/prod/heartProdList";
  /**标签列表*/
  public static final String KEY_commLabs = "/commLabs";
  /**生活用品详情*/
  public static final String KEY_heartProdInfo = "/prod/heartProdInfo";
  /**我的约见 关注*/
  public static final String KEY_drList = "/fav/drList";
  /**申请退款*/
  public static final String KEY_applyRefund = "/pay/applyRefund";
  /**分享*/
  public static final String KEY_share = "/share";
  /**发送第一条消息*/
  public static final String KEY_sendFirstChatMsg = "/sendFirstChatMsg";
  /**订单确认*/
  public static final String KEY_createSpiritOrder = "/order/createSpiritOrder";
  /**文章详情*/
  public static final String KEY_essayInfo = "/heart/essayInfo";
  /**电话约见详情*/
  public static final String KEY_phoneOrderInfo = "/order/phoneOrderInfo";
  /**查看沙龙订单详情*/
  public static final String KEY_salonInfo = "/salon/salonInfo";
  /**我的沙龙*/
  public static final String KEY_salonOrderList = "/order/salonOrderList";
  /**查看咨询*/
  public static final String KEY_usrConsultList = "/usrConsultList";
  /**查询IM订单*/
  public static final String KEY_qryIMOrderInfo = "/qryIMOrderInfo";




  /**
   * The new instance is not stored here, so init has an effect only through what the base
   * constructor does with it.
   */
  public static void init() {
    new Service();
  }

  /**
   * A listed key gets the base URL plus the key, e.g. "/login" becomes BASE_URL + "/login", while
   * an unlisted key gets null. A new endpoint needs a constant and an entry here. It also needs a
   * case in parser unless a plain BaseResp is enough for its reply.
   */
  @Override public String getAddressByKey(String key) {
    if (KEY_Lgoin.equals(key)
        || KEY_logout.equals(key)
        || KEY_indexData.equals(key)
        || KEY_sendCheckCode.equals(key)
        || KEY_TopicDrList.equals(key)
        || KEY_SpiritDrList.equals(key)
        || KEY_SpiritMeetList.equals(key)
        || KEY_order_SpiritMeetList.equals(key)
        || KEY_CreatePhoneOrder.equals(key)
        || KEY_PhoneMeetList.equals(key)
        || KEY_drInfo.equals(key)
        || KEY_drCommList.equals(key)
        || KEY_Collection.equals(key)
        || KEY_salonOrderList.equals(key)
        || KEY_searchDrList.equals(key)
        || KEY_addHeart.equals(key)
        || KEY_MyHeart.equals(key)
        || KEY_drProdInfo.equals(key)
        || KEY_confirmOrder.equals(key)
        || KEY_createOrder.equals(key)
        || KEY_paycreateOrder.equals(key)
        || KEY_HeartInfo.equals(key)
        || KEY_updatePhoto.equals(key)
        || KEY_usrSendConsult.equals(key)
        || KEY_usrDocConsult.equals(key)
        || KEY_reply.equals(key)
        || KEY_userOrderList.equals(key)
        || KEY_userChatOrderList.equals(key)
        || KEY_checkUpdate.equals(key)
        || KEY_saveAdvice.equals(key)
        || KEY_commOrder.equals(key)
        || KEY_heartProdList.equals(key)
        || KEY_commLabs.equals(key)
        || KEY_heartProdInfo.equals(key)
        || KEY_drList.equals(key)
        || KEY_applyRefund.equals(key)
        || KEY_share.equals(key)
        || KEY_sendFirstChatMsg.equals(key)
        || KEY_createSpiritOrder.equals(key)
        || KEY_essayInfo.equals(key)
        || KEY_phoneOrderInfo.equals(key)
        || KEY_salonInfo.equals(key)
        || KEY_createSalonOrder.equals(key)
        || KEY_usrConsultList.equals(key)
        || KEY_qryIMOrderInfo.equals(key)

        ) {
      // Every key already begins with a slash, so the base URL is joined without a separator.
      return CommonConfig.getBASE_URL() + key;
    } else {
      return null;
    }
  }

  /**
   * A null key makes the String switch throw NullPointerException. Every branch assigns baseResp
   * from json2Resp, which never returns null, so setKey always has an object.
   */
  @Override public BaseResp parser(String key, String respStr) {
    BaseResp baseResp;
    switch (key) {
      case KEY_Lgoin://登录
        baseResp = json2Resp(respStr, LoginResp.class);
        break;
      // These keys are read into plain BaseResp, the same as the default branch.
      case KEY_logout:
      case KEY_saveAdvice:
      case KEY_reply:
      case KEY_updatePhoto:
      case KEY_addHeart:
      case KEY_sendCheckCode:
      case KEY_usrSendConsult:
        baseResp = json2Resp(respStr, BaseResp.class);
        break;
      case KEY_indexData://首页数据
        baseResp = json2Resp(respStr, HomeResp.class);
        break;
      case KEY_PhoneMeetList:// 获取电话邀约时间
      case KEY_CreatePhoneOrder:
        baseResp = json2Resp(respStr, TelephoneTimeResp.class);
        break;
      case KEY_TopicDrList:// 约见话题医生列表
        baseResp = json2Resp(respStr, DoctorListResp.class);
        break;
      case KEY_SpiritDrList:// 通用约见医生列表
        baseResp = json2Resp(respStr, DoctorListResp.class);
        break;
      case KEY_order_SpiritMeetList:// 约见医生列表
        baseResp = json2Resp(respStr, DoctorListResp.class);
        break;
      case KEY_SpiritMeetList:
        baseResp = json2Resp(respStr, DoctorListResp.class);
        break;
      // Doctor info and doctor product info share DoctorListResp. So do the doctor list,
      // favourite, product list and spirit-order keys in the other cases.
      case KEY_drInfo:
      case KEY_drProdInfo:
        baseResp = json2Resp(respStr, DoctorListResp.class);
        break;
      case KEY_drCommList:
        baseResp = json2Resp(respStr, DoctorDetailedListResp.class);
        break;
      case KEY_Collection:
        baseResp = json2Resp(respStr, DoctorListResp.class);
        break;
      // Salon detail, the salon order list and salon order creation all parse into SalonInfoReq.
      case KEY_salonInfo:
      case KEY_salonOrderList:
      case KEY_createSalonOrder:
        baseResp = json2Resp(respStr, SalonInfoReq.class);
        break;
      case KEY_searchDrList:
        baseResp = json2Resp(respStr, SearchResp.class);
        break;
      case KEY_MyHeart:
      case KEY_HeartInfo:
        baseResp = json2Resp(respStr, HeartResp.class);
        break;
      // Order confirmation, order creation and payment-order creation all end up as PaymentResp.
      case KEY_confirmOrder:
      case KEY_createOrder:
        baseResp = json2Resp(respStr, PaymentResp.class);
        break;
      case KEY_paycreateOrder:
        baseResp = json2Resp(respStr, PaymentResp.class);
        break;

      // Consultation detail and the consultation list share ChartResp.
      case KEY_usrDocConsult:
      case KEY_usrConsultList:
        baseResp = json2Resp(respStr, ChartResp.class);
        break;
      case KEY_userOrderList:
      case KEY_userChatOrderList:
        baseResp = json2Resp(respStr, MyOrderResp.class);
        break;
      case KEY_checkUpdate:
        baseResp = json2Resp(respStr, CheckVersionResp.class);
        break;
      // Order rating and the label list both parse into EvaluateResp.
      case KEY_commOrder:
      case KEY_commLabs:
        baseResp = json2Resp(respStr, EvaluateResp.class);
        break;
      case KEY_heartProdList:
        baseResp = json2Resp(respStr, DoctorListResp.class);
        break;
      case KEY_heartProdInfo:
      case KEY_drList:
        baseResp = json2Resp(respStr, DoctorListResp.class);
        break;
      case KEY_applyRefund:
        baseResp = json2Resp(respStr, PublicResp.class);
        break;
      case KEY_share:
        baseResp = json2Resp(respStr, ShareResp.class);
        break;
      // Sending the first chat message and looking up an IM order both return IMResp.
      case KEY_sendFirstChatMsg:
      case KEY_qryIMOrderInfo:
        baseResp = json2Resp(respStr, IMResp.class);
        break;
      case  KEY_createSpiritOrder:
        baseResp = json2Resp(respStr, DoctorListResp.class);
        break;
      case KEY_essayInfo:
        baseResp = json2Resp(respStr, WzResp.class);
        break;
      case KEY_phoneOrderInfo:
        baseResp = json2Resp(respStr, PhoneResp.class);
        break;
      // Keys without their own case, including keys unknown to getAddressByKey, fall back to
      // BaseResp.
      default:
        baseResp = json2Resp(respStr, BaseResp.class);
        break;
    }
    // The request key is stamped onto the result so it can be matched to the request it answers.
    baseResp.setKey(key);
    return baseResp;
  }

  /**
   * cls is a raw Class cast to BaseResp, so it should be a BaseResp subclass with a no-argument
   * constructor. If it is not, the result is a plain BaseResp. For example, malformed JSON for
   * LoginResp gives new LoginResp() with default fields.
   */
  private BaseResp json2Resp(String json, @NonNull Class cls) {
    BaseResp baseResp = null;
    if (json != null) {
      try {
        // A parse error is only logged at debug level, and control falls through to the
        // empty-instance fallback below.
        baseResp = (BaseResp) JSON.parseObject(json, cls);
      } catch (Exception e) {
        LogUtils.debug(e.getMessage());
      }
    }
    // Both null json and a parse that yields no object reach this branch.
    if (baseResp == null) {
      try {
        baseResp = (BaseResp) cls.newInstance();
      } catch (Exception e) {
        // If cls cannot be instantiated, the base class is used, so the caller still receives a
        // non-null response.
        baseResp = new BaseResp();
      }
    }
    return baseResp;
  }
}
