package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend server (not served here): answers every key of
 * com.calvivex.server.Service as NetworkUtils talks to it (HTTP POST to base_url + key, JSON body =
 * the request data, header "Authorization: token"), with the envelope key / err_code ("0000"
 * success, "401" login missing or unknown, else an error the app shows) / err_msg and the response
 * bean's fields at the top level. State is kept in memory, seeded from /backend/seed.json; every
 * answer is computed from the request and that state. The SMS gateway is a device and is not
 * rebuilt: /sendCheckCode prints the code and keeps it for {@link #lastCode}. WeChat is absent:
 * /pay/createOrder signs prepay parameters, but nothing here ever marks an order paid.
 * GET /files/name serves the seed's pages, uploaded photos and the update package.
 *
 * 订单状态 psy_ord_sts / apply_sts (as Utilst.getOrderSts names them): W 待支付, P 已支付 (not started yet,
 * refundable; a confirmed salon sign-up), G 咨询中, F 已完成, R 已退款.
 * 订单类型 ord_typ: "0" 电话咨询, "1" 图文咨询, "3" 沙龙报名.
 */
public class BackendServer implements HttpHandler {

  private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");
  /** 已支付 */
  private static final List<String> PAID = Arrays.asList("P", "G", "F");

  private final HttpServer http;
  private final JSONObject db;
  private final Map<String, String> codes = new HashMap<>();
  private final Map<String, String> tokens = new HashMap<>();
  private final Map<String, byte[]> files = new HashMap<>();
  private final SecureRandom random = new SecureRandom();
  private int seq;

  // the request being answered (one at a time: handle is synchronized)
  private JSONObject in;
  private JSONObject user;
  private String token;
  private String base;

  private BackendServer(int port, JSONObject seed) throws IOException {
    db = seed;
    for (Map.Entry<String, Object> page : db.getJSONObject("pages").entrySet()) {
      files.put(page.getKey(), ((String) page.getValue()).getBytes(StandardCharsets.UTF_8));
    }
    ByteArrayOutputStream apk = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(apk)) {
      zip.putNextEntry(new ZipEntry("version.txt"));
      zip.write(("白云心事 " + db.getJSONObject("version").getString("ver_no")).getBytes(StandardCharsets.UTF_8));
    }
    files.put("app.apk", apk.toByteArray());
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", this);
    http.start();
  }

  /** Loads the seed (classpath /backend/seed.json) and listens on the loopback at port. */
  public static BackendServer start(int port) {
    try (InputStream is = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
      JSONObject seed = JSON.parseObject(new String(read(is), StandardCharsets.UTF_8));
      resolveDates(seed);
      return new BackendServer(port, seed);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void stop() {
    http.stop(0);
  }

  /** The code last issued for this phone and not yet used (what the SMS would say), or null. */
  public synchronized String lastCode(String mbl_no) {
    return codes.get(mbl_no);
  }

  /** The live state (seed plus everything stored since), for tests to inspect. */
  public JSONObject data() {
    return db;
  }

  public static void main(String[] args) {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
    start(port);
    System.out.println("backend stand-in listening on port " + port);
  }

  @Override public synchronized void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    String host = ex.getRequestHeaders().getFirst("Host");
    base = "http://" + (host != null ? host : "localhost:" + http.getAddress().getPort());
    byte[] body = read(ex.getRequestBody());
    if ("GET".equals(ex.getRequestMethod())) {
      byte[] file = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
      send(ex, file == null ? 404 : 200, file == null ? null : URLConnection.guessContentTypeFromName(path), file);
      return;
    }
    JSONObject out;
    try {
      boolean upload = path.equals("/updatePhoto");
      in = upload || body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
      token = ex.getRequestHeaders().getFirst("Authorization");
      token = empty(token) ? in.getString("token") : token;
      user = find("users", "usr_no", tokens.get(token));
      out = upload ? updatePhoto(ex.getRequestHeaders().getFirst("Content-Type"), body) : answer(path);
      out.put("err_code", "0000");
      out.put("err_msg", "成功");
    } catch (Fail f) {
      out = obj("err_code", f.code, "err_msg", f.getMessage());
    } catch (RuntimeException e) {
      e.printStackTrace();
      out = obj("err_code", "9999", "err_msg", "服务器繁忙，请稍后再试");
    }
    out.put("key", path);
    // addresses kept as /files/... are answered against the address the client used
    String json = JSON.toJSONString(out, new ValueFilter() {
      @Override public Object process(Object object, String name, Object value) {
        return value instanceof String && ((String) value).startsWith("/files/") ? base + value : value;
      }
    });
    send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
  }

  private JSONObject answer(String key) {
    switch (key) {
      case "/sendCheckCode": return sendCheckCode();
      case "/login": return login();
      case "/logout": tokens.remove(token); return new JSONObject();
      case "/indexData": return indexData();
      case "/share": return pick(db.getJSONObject("share"), "title", "content", "content_url", "img_url");
      case "/checkUpdate": return checkUpdate();
      case "/dr/topicDrList": return topicDrList();
      case "/dr/spiritDrList": return page(doctorRows(null, "1"));
      case "/dr/searchDrList": return searchDrList();
      case "/dr/drInfo": return drInfo();
      case "/dr/drCommList": return drCommList();
      case "/dr/phoneMeetList": return obj("date_list", phoneDays(doctor()));
      case "/dr/spiritMeetList": return obj("list", halfDays(doctor()));
      case "/prod/drProdInfo": return drProdInfo();
      case "/prod/heartProdList": return page(rows(all("heart_prods"), "prod_id", "prod_nm", "prod_rmk"));
      case "/prod/heartProdInfo": return pick(found(find("heart_prods", "prod_id", in.getString("prod_id")), "商品不存在"),
          "prod_id", "prod_nm", "prod_rmk", "tel_no");
      case "/fav/save": return favSave();
      case "/fav/drList": return favDrList();
      case "/order/confirmOrder": return confirmOrder();
      case "/order/createOrder":
      case "/order/createPhoneOrder": return createOrder();
      case "/pay/createOrder": return payCreateOrder();
      case "/pay/applyRefund": return applyRefund();
      case "/order/userOrderList": return userOrderList(false);
      case "/order/userChatOrderList": return userOrderList(true);
      case "/order/phoneOrderInfo": return phoneOrderInfo();
      case "/sendFirstChatMsg": return sendFirstChatMsg();
      case "/qryIMOrderInfo": return imInfo(order(in.getString("psy_ord_id")));
      case "/order/createSpiritOrder": return createSpiritOrder();
      case "/order/spiritMeetList": return page(rows(sort(mine("appointments"), "start_dt", "start_tm", true),
          "psy_ord_id", "doc_no", "doc_nm", "start_dt", "start_tm"));
      case "/commLabs": return obj("comm_labs", rows(all("labels"), "lab_id", "lab_nm"));
      case "/order/commOrder": return commOrder();
      case "/heart/add": return heartAdd();
      case "/heart/list": return heartList();
      case "/heart/info": return heartInfo();
      case "/heart/reply": return heartReply();
      case "/heart/essayInfo": return essayInfo();
      case "/usrSendConsult": return usrSendConsult();
      case "/usrDocConsult": return usrDocConsult();
      case "/usrConsultList": return usrConsultList();
      case "/saveAdvice": return saveAdvice();
      case "/salon/salonInfo": return salonInfo();
      case "/order/createSalonOrder": return createSalonOrder();
      case "/order/salonOrderList": return salonOrderList();
      default: throw new Fail("未知的请求：" + key);
    }
  }

  // ------------------------------------------------------------------ 登录

  private JSONObject sendCheckCode() {
    String mbl = in.getString("mbl_no");
    check(mbl != null && mbl.matches("1\\d{10}"), "请输入11位手机号码");
    String code = String.format("%04d", random.nextInt(10000));
    codes.put(mbl, code);
    System.out.println("[backend] 验证码 " + mbl + " : " + code);
    return new JSONObject();
  }

  /** Checks the code, then finds or creates the user by phone and issues a token. */
  private JSONObject login() {
    String mbl = in.getString("mbl_no");
    check(codes.get(mbl) != null && codes.get(mbl).equals(in.getString("chk_no")), "验证码错误");
    codes.remove(mbl);
    JSONObject u = find("users", "mbl_no", mbl);
    if (u == null) {
      String no = nextId("U");
      u = add("users", obj("usr_no", no, "mbl_no", mbl, "usr_nm", "", "usr_id", "", "pic_url", "", "im_token", "im-" + no,
          "favs", new JSONArray()));
    }
    String t = UUID.randomUUID().toString().replace("-", "");
    tokens.put(t, u.getString("usr_no"));
    return pick(u, "usr_no", "usr_nm", "usr_id", "pic_url", "mbl_no", "im_token").fluentPut("token", t);
  }

  /** The logged-in user, else "401". */
  private JSONObject user() {
    if (user == null) {
      throw new Fail("401", empty(token) ? "请先登录" : "登录已失效，请重新登录");
    }
    return user;
  }

  // ------------------------------------------------------------------ 首页、版本

  private JSONObject indexData() {
    List<JSONObject> doctors = doctorRows(null, "2");
    sortByNumber(doctors, "phone_num", true);
    List<JSONObject> marquee = new ArrayList<>();
    for (JSONObject o : sort(all("orders"), "psy_ord_date", "psy_ord_time", true)) {
      JSONObject u = find("users", "usr_no", o.getString("usr_no"));
      if (PAID.contains(o.getString("psy_ord_sts")) && u != null && marquee.size() < 10) {
        marquee.add(obj("usr_nm", masked(u), "sex", o.getString("ord_usr_sex"), "doc_nm", doctorOf(o).getString("doc_nm"),
            "ord_typ", o.getString("ord_typ")));
      }
    }
    JSONObject salon = null; // the earliest salon still open for sign-up
    for (JSONObject s : sort(all("salons"), "salon_sta_dt", "salon_id", true)) {
      if (today().compareTo(s.getString("apply_exp_dt")) <= 0) {
        salon = pick(s, "salon_id", "salon_first_pic");
      }
    }
    return obj("lb_pic_list", rows(all("banners"), "pic_url", "pic_link_url"),
        "recom_dr_list", doctors.subList(0, Math.min(6, doctors.size())),
        "heart_essay_list", rows(sort(all("articles"), "cre_date", "cre_time", true), "art_id", "art_title", "art_contenttxt",
            "art_cover_url"),
        "recent_ord_list", marquee, "salon_contents", salon);
  }

  /** for_up_flg "0" when the client (ver_id) is current, else "1" (or "2" when the seed forces it). */
  private JSONObject checkUpdate() {
    JSONObject v = db.getJSONObject("version");
    String[] mine = (empty(in.getString("ver_id")) ? "0" : in.getString("ver_id")).split("\\.");
    String[] cur = v.getString("ver_no").split("\\.");
    int c = 0;
    for (int i = 0; c == 0 && i < Math.max(mine.length, cur.length); i++) {
      c = Integer.compare(i < mine.length ? number(mine[i], 0) : 0, i < cur.length ? number(cur[i], 0) : 0);
    }
    return obj("for_up_flg", c >= 0 ? "0" : v.getBooleanValue("force") ? "2" : "1", "ver_rek", v.getString("ver_rek"),
        "ver_loc", "/files/app.apk");
  }

  // ------------------------------------------------------------------ 医生、商品、收藏

  /** price_sort "1" high to low, "0" low to high, empty as listed. */
  private JSONObject topicDrList() {
    List<JSONObject> list = doctorRows(in.getString("topic_id"), null);
    if (!empty(in.getString("price_sort"))) {
      sortByNumber(list, "prod_price", "1".equals(in.getString("price_sort")));
    }
    return page(list);
  }

  private JSONObject searchDrList() {
    String name = need("doc_nm", "搜索内容不能为空").trim();
    List<JSONObject> list = new ArrayList<>();
    for (JSONObject d : all("doctors")) {
      if (d.getString("doc_nm").contains(name)) {
        list.add(pick(d, "doc_no", "doc_nm", "doc_typ"));
      }
    }
    return obj("list", list);
  }

  private JSONObject drInfo() {
    JSONObject d = doctor();
    List<JSONObject> prods = rows(all(d.getJSONArray("prods")), "prod_id", "prod_nm", "prod_rmk", "prod_price", "unit_num",
        "service_mode");
    for (JSONObject p : prods) {
      p.put("doc_no", d.getString("doc_no"));
    }
    return doctorRow(d).fluentPut("prod_list", prods).fluentPut("col_sts", colSts(d)).fluentPut("order_ing_num", String.valueOf(busy(d)));
  }

  private JSONObject drCommList() {
    List<JSONObject> list = new ArrayList<>();
    for (JSONObject r : all("reviews")) {
      if (r.getString("doc_no").equals(in.getString("doc_no"))) {
        list.add(r);
      }
    }
    return page(rows(sort(list, "tm_smp", "ord_no", true), "usr_nm", "sq_lvl", "comm_rmk", "comm_labs", "tm_smp"));
  }

  private JSONObject drProdInfo() {
    JSONObject d = doctor();
    JSONObject p = product(d, in.getString("prod_id"));
    List<JSONObject> ext = new ArrayList<>();
    for (Object row : p.containsKey("ext") ? p.getJSONArray("ext") : new JSONArray()) {
      ext.add(obj("prod_title", ((JSONArray) row).getString(0), "prod_title_cont", ((JSONArray) row).getString(1)));
    }
    return obj("prodinfo", pick(p, "prod_id", "prod_nm", "prod_rmk", "prod_price", "unit_num").fluentPut("doc_no", d.getString("doc_no")),
        "prodext_list", ext);
  }

  /** Toggles the favourite; answers the doctor's detail as /dr/drInfo does, with the new col_sts (the screens keep it as the doctor). */
  private JSONObject favSave() {
    JSONObject d = doctor();
    JSONArray favs = user().getJSONArray("favs");
    if (!favs.remove(d.getString("doc_no"))) {
      favs.add(d.getString("doc_no"));
    }
    return drInfo();
  }

  private JSONObject favDrList() {
    List<JSONObject> list = new ArrayList<>();
    for (Object no : user().getJSONArray("favs")) {
      list.add(doctorRow(find("doctors", "doc_no", (String) no)));
    }
    return page(list);
  }

  /** Doctors of a topic (or all) and/or a doc_typ ("1" psychiatric, "2" consulting) as list rows. */
  private List<JSONObject> doctorRows(String topic, String typ) {
    List<JSONObject> list = new ArrayList<>();
    for (JSONObject d : all("doctors")) {
      if ((empty(topic) || d.getJSONArray("topics").contains(topic)) && (typ == null || typ.equals(d.getString("doc_typ")))) {
        list.add(doctorRow(d));
      }
    }
    return list;
  }

  /** A doctor's profile, consultations so far (phone_num) and the first product's price. */
  private JSONObject doctorRow(JSONObject d) {
    JSONObject row = pick(d, "doc_no", "doc_nm", "doc_typ", "title_id", "title_nm", "pic_url", "doc_introduce", "doc_special",
        "show_zixun");
    int consults = d.getIntValue("consult_base");
    for (JSONObject o : all("orders")) {
      consults += o.getString("doc_no").equals(d.getString("doc_no")) && PAID.contains(o.getString("psy_ord_sts")) ? 1 : 0;
    }
    row.put("phone_num", String.valueOf(consults));
    JSONArray prods = d.getJSONArray("prods");
    return prods.isEmpty() ? row.fluentPut("prod_price", "0")
        : row.fluentPutAll(pick(prods.getJSONObject(0), "prod_id", "prod_nm", "prod_price", "unit_num", "prod_unit", "prod_rmk"));
  }

  /** "0" = a favourite of the user, "1" = not (or nobody logged in). */
  private String colSts(JSONObject d) {
    return user != null && user.getJSONArray("favs").contains(d.getString("doc_no")) ? "0" : "1";
  }

  /** The doctor's text consultations in progress. */
  private int busy(JSONObject d) {
    int n = 0;
    for (JSONObject o : all("orders")) {
      n += o.getString("doc_no").equals(d.getString("doc_no")) && "1".equals(o.getString("ord_typ"))
          && "G".equals(o.getString("psy_ord_sts")) ? 1 : 0;
    }
    return n;
  }

  private JSONObject doctor() {
    return found(find("doctors", "doc_no", in.getString("doc_no")), "医生不存在");
  }

  private JSONObject doctorOf(JSONObject o) {
    return find("doctors", "doc_no", o.getString("doc_no"));
  }

  private static JSONObject product(JSONObject d, String prodId) {
    for (JSONObject p : all(d.getJSONArray("prods"))) {
      if (p.getString("prod_id").equals(prodId)) {
        return p;
      }
    }
    throw new Fail("商品不存在");
  }

  // ------------------------------------------------------------------ 排班

  /** Up to 7 coming days with free phone slots (sta_tm HHmm); any unrefunded phone order takes its slot. */
  private List<JSONObject> phoneDays(JSONObject d) {
    List<JSONObject> days = new ArrayList<>();
    for (int i = 1; i <= 14 && days.size() < 7; i++) {
      LocalDate day = LocalDate.now().plusDays(i);
      JSONArray meet = new JSONArray();
      if (d.containsKey("work_days") && d.getJSONArray("work_days").contains(day.getDayOfWeek().getValue())) {
        for (Object tm : d.getJSONArray("phone_slots")) {
          boolean taken = false;
          for (JSONObject o : all("orders")) {
            taken |= "0".equals(o.getString("ord_typ")) && o.getString("doc_no").equals(d.getString("doc_no"))
                && day.format(DAY).equals(o.getString("start_dt")) && tm.equals(o.getString("start_tm"))
                && !"R".equals(o.getString("psy_ord_sts"));
          }
          if (!taken) {
            meet.add(obj("sta_tm", tm));
          }
        }
      }
      if (!meet.isEmpty()) {
        days.add(obj("reg_date", day.format(DAY), "meet_tm", meet));
      }
    }
    return days;
  }

  /** Up to 7 coming days of a psychiatrist's half-days not yet full (quota): tm_flg "1" 上午, "2" 下午, "3" both. */
  private List<JSONObject> halfDays(JSONObject d) {
    List<JSONObject> days = new ArrayList<>();
    for (int i = 1; d.containsKey("half_days") && i <= 14 && days.size() < 7; i++) {
      LocalDate day = LocalDate.now().plusDays(i);
      String flg = d.getJSONObject("half_days").getString(String.valueOf(day.getDayOfWeek().getValue()));
      int am = 0;
      int pm = 0;
      for (JSONObject a : all("appointments")) {
        if (a.getString("doc_no").equals(d.getString("doc_no")) && day.format(DAY).equals(a.getString("start_dt"))) {
          am += "1".equals(a.getString("start_tm")) ? 1 : 0;
          pm += "2".equals(a.getString("start_tm")) ? 1 : 0;
        }
      }
      boolean amOpen = ("1".equals(flg) || "3".equals(flg)) && am < d.getIntValue("quota");
      boolean pmOpen = ("2".equals(flg) || "3".equals(flg)) && pm < d.getIntValue("quota");
      if (amOpen || pmOpen) {
        days.add(obj("reg_date", day.format(DAY), "tm_flg", amOpen && pmOpen ? "3" : amOpen ? "1" : "2"));
      }
    }
    return days;
  }

  /** A psychiatric appointment (start_tm "1" 上午, "2" 下午) on an open half-day; no payment. */
  private JSONObject createSpiritOrder() {
    JSONObject u = user();
    JSONObject d = doctor();
    String dt = in.getString("start_dt");
    String tm = in.getString("start_tm");
    boolean open = false;
    for (JSONObject day : halfDays(d)) {
      open |= day.getString("reg_date").equals(dt) && ("3".equals(day.getString("tm_flg")) || day.getString("tm_flg").equals(tm));
    }
    check(open, "该时段已约满或未排班，请重新选择");
    for (JSONObject a : mine("appointments")) {
      check(!(a.getString("doc_no").equals(d.getString("doc_no")) && dt.equals(a.getString("start_dt"))
          && tm.equals(a.getString("start_tm"))), "您已预约该时段");
    }
    return pick(add("appointments", obj("psy_ord_id", nextId("A"), "usr_no", u.getString("usr_no"), "doc_no", d.getString("doc_no"),
        "doc_nm", d.getString("doc_nm"), "start_dt", dt, "start_tm", tm)), "psy_ord_id");
  }

  // ------------------------------------------------------------------ 订单、支付

  private JSONObject confirmOrder() {
    JSONObject u = user();
    JSONObject d = doctor();
    JSONObject p = product(d, in.getString("prod_id"));
    return pick(u, "usr_nm", "usr_id").fluentPutAll(obj("service_mode", p.getString("service_mode"), "doc_nm", d.getString("doc_nm"),
        "treat_fee", p.getString("prod_price")));
  }

  /** A phone or text order at the product's price; a user's first text consultation is free (act_fee 0, so at once P). */
  private JSONObject createOrder() {
    JSONObject u = user();
    JSONObject d = doctor();
    JSONObject p = product(d, in.getString("prod_id"));
    for (String field : new String[] {"usr_nm", "usr_id"}) {
      if (!empty(in.getString(field))) {
        u.put(field, in.getString(field));
      }
    }
    check(!empty(u.getString("usr_nm")) && !empty(u.getString("usr_id")), "请填写姓名和身份证号码");
    String typ = "0".equals(p.getString("service_mode")) ? "0" : "1";
    JSONObject o = obj("psy_ord_id", nextId("O"), "usr_no", u.getString("usr_no"), "doc_no", d.getString("doc_no"),
        "prod_id", p.getString("prod_id"), "ord_typ", typ, "treat_fee", p.getString("prod_price"),
        "psy_ord_date", today(), "psy_ord_time", LocalDateTime.now().format(TIME));
    if ("0".equals(typ)) {
      o.putAll(pick(in, "ord_usr_nm", "ord_usr_age", "ord_usr_sex", "start_dt", "start_tm", "usr_rmk"));
      for (JSONObject old : mine("orders")) { // the user's own unpaid order for this slot gives way to the new one
        if ("W".equals(old.getString("psy_ord_sts")) && "0".equals(old.getString("ord_typ")) && old.getString("doc_no").equals(d.getString("doc_no"))
            && old.getString("start_dt").equals(o.getString("start_dt")) && old.getString("start_tm").equals(o.getString("start_tm"))) {
          db.getJSONArray("orders").remove(old);
        }
      }
      boolean free = false;
      for (JSONObject day : phoneDays(d)) {
        free |= day.getString("reg_date").equals(o.getString("start_dt"))
            && day.getJSONArray("meet_tm").contains(obj("sta_tm", o.getString("start_tm")));
      }
      check(free, "该时段已被预约，请重新选择");
    } else {
      check(busy(d) == 0, "医生正在咨询中");
    }
    boolean first = "1".equals(typ);
    for (JSONObject old : mine("orders")) {
      first &= !"1".equals(old.getString("ord_typ"));
    }
    o.put("act_fee", first ? "0" : p.getString("prod_price"));
    o.put("psy_ord_sts", Float.parseFloat(o.getString("act_fee")) <= 0 ? "P" : "W");
    return pick(add("orders", o), "psy_ord_id", "act_fee");
  }

  /** WeChat app-pay parameters for an unpaid order or salon sign-up (ord_typ "3"), MD5-signed with the merchant key. */
  private JSONObject payCreateOrder() {
    user();
    JSONObject o = "3".equals(in.getString("ord_typ")) ? found(mineBy("applies", "apply_id", in.getString("psy_ord_id")), "订单不存在")
        : order(in.getString("psy_ord_id"));
    check("W".equals(o.getString("psy_ord_sts")) || "W".equals(o.getString("apply_sts")), "该订单无需支付");
    JSONObject pay = db.getJSONObject("pay");
    String prepay = "wx" + now() + UUID.randomUUID().toString().replace("-", "").substring(0, 18);
    o.put("prepayid", prepay);
    JSONObject r = obj("partnerid", pay.getString("partnerid"), "prepayid", prepay, "pkg", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""),
        "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    String text = "appid=" + pay.getString("appid") + "&noncestr=" + r.getString("noncestr") + "&package=Sign=WXPay&partnerid="
        + r.getString("partnerid") + "&prepayid=" + prepay + "&timestamp=" + r.getString("timestamp") + "&key=" + pay.getString("key");
    try {
      StringBuilder sign = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
        sign.append(String.format("%02X", b));
      }
      return r.fluentPut("sign", sign.toString());
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private JSONObject applyRefund() {
    JSONObject o = order(in.getString("psy_ord_id"));
    check("P".equals(o.getString("psy_ord_sts")), "该订单不可退款");
    o.put("psy_ord_sts", "R");
    return new JSONObject();
  }

  /** The user's orders, latest first; chats = paid text consultations only. */
  private JSONObject userOrderList(boolean chats) {
    List<JSONObject> list = new ArrayList<>();
    for (JSONObject o : sort(mine("orders"), "psy_ord_date", "psy_ord_time", true)) {
      if (!chats || "1".equals(o.getString("ord_typ")) && PAID.contains(o.getString("psy_ord_sts"))) {
        JSONObject d = doctorOf(o);
        list.add(pick(o, "psy_ord_id", "usr_no", "doc_no", "prod_id", "ord_typ", "act_fee", "psy_ord_date", "psy_ord_time",
            "psy_ord_sts").fluentPutAll(obj("doc_nm", d.getString("doc_nm"), "doc_pic_url", d.getString("pic_url"),
            "prod_nm", product(d, o.getString("prod_id")).getString("prod_nm"))));
      }
    }
    return page(list);
  }

  private JSONObject phoneOrderInfo() {
    JSONObject o = order(in.getString("psy_ord_id"));
    JSONObject d = doctorOf(o);
    return pick(o, "psy_ord_id", "ord_usr_nm", "ord_usr_age", "ord_usr_sex", "start_dt", "start_tm", "usr_rmk")
        .fluentPutAll(obj("doc_nm", d.getString("doc_nm"), "doc_pic_url", d.getString("pic_url"), "title_nm", d.getString("title_nm")));
  }

  /** The first message of a paid text consultation starts it (P → G) with the order's doctor. */
  private JSONObject sendFirstChatMsg() {
    JSONObject o = order(in.getString("psy_ord_id"));
    check("1".equals(o.getString("ord_typ")) && ("P".equals(o.getString("psy_ord_sts")) || "G".equals(o.getString("psy_ord_sts"))),
        "订单未支付或已结束");
    String msg = need("msg_info", "请输入心事内容");
    if ("P".equals(o.getString("psy_ord_sts"))) {
      o.put("first_msg", msg);
      o.put("psy_ord_sts", "G");
    }
    return imInfo(o);
  }

  private JSONObject imInfo(JSONObject o) {
    JSONObject d = doctorOf(o);
    return obj("psy_ord_sts", o.getString("psy_ord_sts"), "doc_no", d.getString("doc_no"), "doc_nm", d.getString("doc_nm"),
        "doc_pic_url", d.getString("pic_url"));
  }

  /** One of the user's orders. */
  private JSONObject order(String id) {
    user();
    return found(mineBy("orders", "psy_ord_id", id), "订单不存在");
  }

  /** A review of one of the user's orders (ord_no); labels arrive as "id|id|" and are kept as names "a,b". */
  private JSONObject commOrder() {
    JSONObject o = order(in.getString("ord_no"));
    check(find("reviews", "ord_no", o.getString("psy_ord_id")) == null, "该订单已评价");
    List<String> names = new ArrayList<>();
    for (String id : String.valueOf(in.getString("comm_labs")).split("\\|")) {
      JSONObject lab = find("labels", "lab_id", id);
      if (lab != null) {
        names.add(lab.getString("lab_nm"));
      }
    }
    add("reviews", pick(in, "sr_lvl", "sa_lvl", "sq_lvl", "comm_rmk").fluentPutAll(obj("ord_no", o.getString("psy_ord_id"),
        "doc_no", o.getString("doc_no"), "usr_no", user.getString("usr_no"), "usr_nm", masked(user),
        "comm_labs", String.join(",", names), "tm_smp", now())));
    return new JSONObject();
  }

  // ------------------------------------------------------------------ 心事、留言、反馈、文章

  private JSONObject heartAdd() {
    add("worries", obj("inf_id", nextId("W"), "usr_no", user().getString("usr_no"), "consult_inf", need("consult_inf", "请输入心事内容"),
        "inf_time", now(), "comments", new JSONArray()));
    return new JSONObject();
  }

  private JSONObject heartList() {
    List<JSONObject> list = new ArrayList<>();
    for (JSONObject w : sort(mine("worries"), "inf_time", "inf_id", true)) {
      list.add(worryRow(w));
    }
    return page(list);
  }

  /** A worry with its comments (inf_typ "1" = the counselling assistant, "0" = the user's reply). */
  private JSONObject heartInfo() {
    JSONObject w = worry(in.getString("inf_id"));
    return worryRow(w).fluentPut("comments", rows(all(w.getJSONArray("comments")), "inf_typ", "consult_inf", "par_inf_id"));
  }

  private static JSONObject worryRow(JSONObject w) {
    return pick(w, "inf_id", "consult_inf", "inf_time").fluentPut("comm_num", String.valueOf(w.getJSONArray("comments").size()));
  }

  /** The user's reply, stored under the worry that par_inf_id names. */
  private JSONObject heartReply() {
    JSONObject w = worry(in.getString("par_inf_id"));
    w.getJSONArray("comments").add(obj("inf_id", nextId("C"), "inf_typ", "0", "par_inf_id", w.getString("inf_id"),
        "consult_inf", need("consult_inf", "请输入你的回复"), "inf_time", now()));
    return new JSONObject();
  }

  private JSONObject worry(String id) {
    user();
    return found(mineBy("worries", "inf_id", id), "心事不存在");
  }

  private JSONObject usrSendConsult() {
    add("chats", obj("inf_id", nextId("M"), "usr_no", user().getString("usr_no"), "doc_no", doctor().getString("doc_no"),
        "inf_typ", "0", "consult_inf", need("consult_inf", "请输入留言内容"), "inf_time", now()));
    return new JSONObject();
  }

  /** The conversation with one doctor, oldest first (inf_typ "1" = the doctor, "0" = the user). */
  private JSONObject usrDocConsult() {
    user();
    JSONObject d = doctor();
    List<JSONObject> list = new ArrayList<>();
    for (JSONObject m : sort(mine("chats"), "inf_time", "inf_id", false)) {
      if (m.getString("doc_no").equals(d.getString("doc_no"))) {
        list.add(pick(m, "inf_id", "inf_typ", "consult_inf", "doc_no").fluentPut("doc_pic_url", d.getString("pic_url")));
      }
    }
    return obj("consult_list", list);
  }

  /** One row per doctor the user wrote to, latest first; consult_flg "1" when the doctor spoke last. */
  private JSONObject usrConsultList() {
    user();
    List<JSONObject> list = new ArrayList<>();
    List<String> seen = new ArrayList<>();
    for (JSONObject m : sort(mine("chats"), "inf_time", "inf_id", true)) {
      if (!seen.contains(m.getString("doc_no"))) {
        seen.add(m.getString("doc_no"));
        JSONObject d = doctorOf(m);
        list.add(obj("doc_no", d.getString("doc_no"), "doc_nm", d.getString("doc_nm"), "doc_pic_url", d.getString("pic_url"),
            "lately_time", m.getString("inf_time"), "lately_msg", m.getString("consult_inf"), "consult_flg", m.getString("inf_typ")));
      }
    }
    return page(list);
  }

  private JSONObject saveAdvice() {
    add("advices", obj("usr_no", user().getString("usr_no"), "cpt_cont", need("cpt_cont", "请输入"), "cre_time", now()));
    return new JSONObject();
  }

  /** An article; the HTML body is URL-encoded (UTF-8), as ArticleXqActivity decodes it. */
  private JSONObject essayInfo() {
    JSONObject a = found(find("articles", "art_id", in.getString("art_id")), "文章不存在");
    try {
      return pick(a, "art_id", "art_title", "art_author", "cre_date", "cre_time")
          .fluentPut("art_contents", URLEncoder.encode(a.getString("art_contents"), "UTF-8"));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  // ------------------------------------------------------------------ 沙龙

  private JSONObject salonInfo() {
    JSONObject s = salon();
    return pick(s, "salon_id", "salon_title", "treat_fee", "salon_sta_dt", "apply_exp_dt")
        .fluentPut("salon_contents", "/files/salon_" + s.getString("salon_id") + ".html");
  }

  /** Signs the user up at the salon's own fee; a free salon is confirmed at once (P), a paid one waits for payment (W). */
  private JSONObject createSalonOrder() {
    JSONObject u = user();
    JSONObject s = salon();
    check(today().compareTo(s.getString("apply_exp_dt")) <= 0, "报名已截止");
    JSONObject old = mineBy("applies", "salon_id", s.getString("salon_id"));
    if (old != null && "W".equals(old.getString("apply_sts"))) { // an unpaid sign-up gives way to the new one
      db.getJSONArray("applies").remove(old);
      old = null;
    }
    check(old == null, "您已报名该活动");
    String fee = s.getString("treat_fee");
    JSONObject a = add("applies", obj("apply_id", nextId("B"), "usr_no", u.getString("usr_no"), "salon_id", s.getString("salon_id"),
        "treat_fee", fee, "wx_flg", need("wx_flg", "请输入您的微信号"), "apply_sts", Float.parseFloat(fee) <= 0 ? "P" : "W",
        "apply_dt", today(), "apply_tm", LocalDateTime.now().format(TIME)));
    return pick(a, "apply_id", "treat_fee");
  }

  private JSONObject salonOrderList() {
    List<JSONObject> list = new ArrayList<>();
    for (JSONObject a : sort(mine("applies"), "apply_dt", "apply_tm", true)) {
      list.add(pick(a, "apply_id", "apply_sts", "treat_fee", "salon_id")
          .fluentPutAll(pick(find("salons", "salon_id", a.getString("salon_id")), "salon_title", "salon_sta_dt")));
    }
    return page(list);
  }

  private JSONObject salon() {
    return found(find("salons", "salon_id", in.getString("salon_id")), "活动不存在");
  }

  // ------------------------------------------------------------------ 头像 (multipart/form-data from UpdateImag, part "file")

  private JSONObject updatePhoto(String contentType, byte[] body) {
    JSONObject u = user();
    int at = contentType == null ? -1 : contentType.indexOf("boundary=");
    check(at >= 0, "图片上传失败");
    String sep = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "");
    String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
    for (String part : text.split(Pattern.quote(sep))) {
      int data = part.indexOf("\r\n\r\n");
      if (data > 0 && part.substring(0, data).contains("name=\"file\"") && part.endsWith("\r\n")) {
        Matcher m = Pattern.compile("filename=\"[^\"]*(\\.\\w+)\"").matcher(part.substring(0, data));
        String name = "photo_" + u.getString("usr_no") + "_" + (++seq) + (m.find() ? m.group(1) : ".jpg");
        files.put(name, part.substring(data + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        u.put("pic_url", "/files/" + name);
        return obj("url", "/files/" + name);
      }
    }
    throw new Fail("图片上传失败");
  }

  // ------------------------------------------------------------------ helpers

  /** A refused request: err_code ("9999" unless given) and the message the app shows. */
  private static class Fail extends RuntimeException {
    final String code;

    Fail(String msg) {
      this("9999", msg);
    }

    Fail(String code, String msg) {
      super(msg);
      this.code = code;
    }
  }

  private static void check(boolean ok, String msg) {
    if (!ok) {
      throw new Fail(msg);
    }
  }

  /** A request field that must not be blank. */
  private String need(String field, String msg) {
    check(!empty(in.getString(field)), msg);
    return in.getString(field);
  }

  private static JSONObject found(JSONObject o, String msg) {
    check(o != null, msg);
    return o;
  }

  /** One page of rows by page_num / page_size (default 1 / 10), with pages. */
  private JSONObject page(List<JSONObject> rows) {
    int size = Math.max(1, number(in.getString("page_size"), 10));
    int num = Math.max(1, number(in.getString("page_num"), 1));
    int from = Math.min((num - 1) * size, rows.size());
    return obj("page_num", String.valueOf(num), "pages", String.valueOf((rows.size() + size - 1) / size),
        "list", new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size()))));
  }

  private static JSONObject obj(Object... pairs) {
    JSONObject o = new JSONObject();
    for (int i = 0; i < pairs.length; i += 2) {
      o.put((String) pairs[i], pairs[i + 1]);
    }
    return o;
  }

  private static JSONObject pick(JSONObject src, String... names) {
    JSONObject out = new JSONObject();
    for (String name : names) {
      if (src.get(name) != null) {
        out.put(name, src.get(name));
      }
    }
    return out;
  }

  private static List<JSONObject> rows(List<JSONObject> src, String... names) {
    List<JSONObject> out = new ArrayList<>();
    for (JSONObject o : src) {
      out.add(pick(o, names));
    }
    return out;
  }

  private JSONObject add(String table, JSONObject row) {
    db.getJSONArray(table).add(row);
    return row;
  }

  private List<JSONObject> all(String table) {
    return all(db.getJSONArray(table));
  }

  private static List<JSONObject> all(JSONArray array) {
    List<JSONObject> out = new ArrayList<>();
    for (Object o : array) {
      out.add((JSONObject) o);
    }
    return out;
  }

  /** The logged-in user's rows of a table. */
  private List<JSONObject> mine(String table) {
    List<JSONObject> out = new ArrayList<>();
    for (JSONObject o : all(table)) {
      if (o.getString("usr_no").equals(user().getString("usr_no"))) {
        out.add(o);
      }
    }
    return out;
  }

  private JSONObject mineBy(String table, String field, String value) {
    for (JSONObject o : mine(table)) {
      if (o.getString(field).equals(value)) {
        return o;
      }
    }
    return null;
  }

  private JSONObject find(String table, String field, String value) {
    for (JSONObject o : all(table)) {
      if (value != null && value.equals(o.getString(field))) {
        return o;
      }
    }
    return null;
  }

  /** Sorts by two text fields joined (date then time, or a tie-breaker). */
  private static List<JSONObject> sort(List<JSONObject> list, final String a, final String b, final boolean desc) {
    Collections.sort(list, new Comparator<JSONObject>() {
      @Override public int compare(JSONObject x, JSONObject y) {
        int c = (x.getString(a) + x.getString(b)).compareTo(y.getString(a) + y.getString(b));
        return desc ? -c : c;
      }
    });
    return list;
  }

  private static void sortByNumber(List<JSONObject> list, final String field, final boolean desc) {
    Collections.sort(list, new Comparator<JSONObject>() {
      @Override public int compare(JSONObject x, JSONObject y) {
        int c = Float.compare(Float.parseFloat(x.getString(field)), Float.parseFloat(y.getString(field)));
        return desc ? -c : c;
      }
    });
  }

  /** "李**" from the name, else "138****8000" from the phone. */
  private static String masked(JSONObject u) {
    String nm = u.getString("usr_nm");
    return !empty(nm) ? nm.charAt(0) + "**" : u.getString("mbl_no").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
  }

  private static int number(String s, int otherwise) {
    try {
      return Integer.parseInt(s.trim());
    } catch (RuntimeException e) {
      return otherwise;
    }
  }

  private static boolean empty(String s) {
    return s == null || s.trim().isEmpty();
  }

  private static String today() {
    return LocalDate.now().format(DAY);
  }

  private static String now() {
    return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
  }

  private String nextId(String prefix) {
    return prefix + today() + String.format("%04d", ++seq);
  }

  /** Replaces "@+N" / "@-N" (and "@-N HHmmss") in the seed with dates counted from today. */
  private static void resolveDates(Object node) {
    if (node instanceof JSONObject) {
      for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) {
        Matcher m = Pattern.compile("@([+-]\\d+)(?: (\\d+))?").matcher(e.getValue() instanceof String ? (String) e.getValue() : "");
        if (m.matches()) {
          e.setValue(LocalDate.now().plusDays(Integer.parseInt(m.group(1))).format(DAY) + (m.group(2) == null ? "" : m.group(2)));
        } else {
          resolveDates(e.getValue());
        }
      }
    } else if (node instanceof JSONArray) {
      for (Object o : (JSONArray) node) {
        resolveDates(o);
      }
    }
  }

  private static byte[] read(InputStream is) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = is.read(buf)) > 0; ) {
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }

  private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    if (type != null) {
      ex.getResponseHeaders().set("Content-Type", type);
    }
    ex.sendResponseHeaders(status, body == null ? -1 : body.length);
    try (OutputStream os = ex.getResponseBody()) {
      if (body != null) {
        os.write(body);
      }
    }
  }
}
