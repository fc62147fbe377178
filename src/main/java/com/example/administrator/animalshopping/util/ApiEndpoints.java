/*
 * Builds the app's request URLs as public static Strings during class initialization. Each one is
 * the base address plus a servlet path and a code query value. The base comes from the ydg.host
 * system property, read once, with a fixed default. Every derived field captures the base as it
 * stood at that moment, so later changes to the property or to baseUrl do not reach them. Fields
 * ending in data= are prefixes that callers finish by appending a data value. The block at the end
 * re-exposes some of these under the names call sites use.
 */
package com.example.administrator.animalshopping.util;

/**
 * 所有 URL 端点。
 */
public class ApiEndpoints {

    // --- 基础地址 ---
    public static String baseUrl = System.getProperty("ydg.host", "http://203.0.113.1:8080/") + "ydg";
    /**
     * baseUrl appends ydg with no slash, so the property value must end in '/'. With ydg.host set
     * to "h/", baseUrl is "h/ydg" and posCode0Url is "h/ydg/pos.do?code=0"; without the slash the
     * base would read "hydg". hostUrl reads the same property and default but keeps the bare host.
     */
    public static String hostUrl = System.getProperty("ydg.host", "http://203.0.113.1:8080/");

    /**
     * Static initializers run top to bottom, so every derived field must stay below baseUrl. A
     * simple-name reference above it does not compile, and a qualified one reads null, giving
     * "null/pos.do?code=0".
     */
    public static String posCode0Url = baseUrl + "/pos.do?code=0";

    public static String posCode1Url = baseUrl + "/pos.do?code=1";

    public static String posCode2Url = baseUrl + "/pos.do?code=2";

    public static String petCode0Url = baseUrl + "/pet.do?code=0";

    public static String petCode1Url = baseUrl + "/pet.do?code=1";

    public static String petCode2Url = baseUrl + "/pet.do?code=2";

    public static String animalsCode0Url = baseUrl + "/animals.do?code=0";

    public static String animalsCode1Url = baseUrl + "/animals.do?code=1";

    public static String breedCode1Url = baseUrl + "/breed.do?code=1";

    public static String vaccineCode0Url = baseUrl + "/vaccine.do?code=0";

    public static String vaccineCode1Url = baseUrl + "/vaccine.do?code=1";

    /**
     * Only the listed entries exist for each path. users.do, for one, has code 0, 1, 2, 4, 5 and 6
     * here, with code 8 among the data= prefixes further down.
     */
    public static String usersCode0Url = baseUrl + "/users.do?code=0";

    public static String usersCode1Url = baseUrl + "/users.do?code=1";

    public static String usersCode2Url = baseUrl + "/users.do?code=2";

    /**
     * The fixed variant declared next is a complete literal that does not start from baseUrl, so
     * setting ydg.host leaves it unchanged.
     */
    public static String usersCode4Url = baseUrl + "/users.do?code=4";
    // 固定的示例请求：已编码的 JSON 数据直接拼在 URL 中
    public static String usersCode4DevUrl = "http://10.10.10.253/cwmb/users.do?code=4&data=" +
            "[{%22phone%22:%2213800000000%22,%22pwd%22:%22123456%22,%22lasttime%22:%222016-06-17%22,%22devimei%22:%221111%22,%22userstate%22:1}]";

    public static String usersCode5Url = baseUrl + "/users.do?code=5";

    public static String usersCode6Url = baseUrl + "/users.do?code=6";

    public static String imgCode0Url = baseUrl + "/img.do?code=0";
    /**
     * Unlike the .do entries, this one ends in a slash with no query, so a name appended to it
     * becomes the last path segment. IMAGE_URL below holds the same reference.
     */
    public static String imgBaseUrl = baseUrl + "/img/";
    public static String imgCode1Url = baseUrl + "/img.do?code=1";
    public static String imgCode3Url = baseUrl + "/img.do?code=3";
    public static String imgCode4Url = baseUrl + "/img.do?code=4";

    public static String businessCode0Url = baseUrl + "/business.do?code=0";

    public static String businessCode1Url = baseUrl + "/business.do?code=1";

    public static String businessCode2Url = baseUrl + "/business.do?code=2";

    public static String businessCode3Url = baseUrl + "/business.do?code=3";

    public static String businessCode4Url = baseUrl + "/business.do?code=4";

    public static String businessCode5Url = baseUrl + "/business.do?code=5";

    public static String pairCode0Url = baseUrl + "/pair.do?code=0";

    public static String pairCode1Url = baseUrl + "/pair.do?code=1";

    public static String pairCode2Url = baseUrl + "/pair.do?code=2";

    public static String pairCode4Url = baseUrl + "/pair.do?code=4";

    public static String pairCode5Url = baseUrl + "/pair.do?code=5";

    public static String addrsCode0Url = baseUrl + "/addrs.do?code=0";

    public static String addrsCode1Url = baseUrl + "/addrs.do?code=1";

    public static String addrsCode2Url = baseUrl + "/addrs.do?code=2";

    public static String addrsCode3Url = baseUrl + "/addrs.do?code=3";

    public static String fosterCode0Url = baseUrl + "/foster.do?code=0";

    public static String fosterHomeCode0Url = baseUrl + "/fosterhome.do?code=0";

    public static String fosterHomeCode1Url = baseUrl + "/fosterhome.do?code=1";

    public static String fosterHomeCode2Url = baseUrl + "/fosterhome.do?code=2";

    public static String fosterHomeCode4Url = baseUrl + "/fosterhome.do?code=4";

    public static String fosterCode2Url = baseUrl + "/foster.do?code=2";

    public static String hospitalCode1Url = baseUrl + "/hospital.do?code=1";

    public static String hospitalCode4Url = baseUrl + "/hospital.do?code=4";

    public static String shoppingCartCode0Url = baseUrl + "/shoppingcart.do?code=0";

    public static String merchantCode0Url = baseUrl + "/merchant.do?code=0";
    public static String commodityCode4Url = baseUrl + "/commodity.do?code=4";

    public static String imgCode5Url = baseUrl + "/img.do?code=5";
    public static String imgCode6Url = baseUrl + "/img.do?code=6";

    public static String commodityCode0Url = baseUrl + "/commodity.do?code=0";

    public static String merchantCode1Url = baseUrl + "/merchant.do?code=1";

    public static String merchantCode2Url = baseUrl + "/merchant.do?code=2";

    public static String commodityCode1Url = baseUrl + "/commodity.do?code=1";
    public static String commodityCode5Url = baseUrl + "/commodity.do?code=5";

    /**
     * This builds the same text as commodityCode1Url, but as a separate runtime concatenation,
     * since baseUrl is not final. equals between them is true while == is false. The same holds
     * for indianaCode1AltUrl and doctorCode1AltUrl.
     */
    public static String commodityCode1AltUrl = baseUrl + "/commodity.do?code=1";

    public static String commodityCartCode0Url = baseUrl + "/commoditycart.do?code=0";
    public static String commodityCartCode3Url = baseUrl + "/commoditycart.do?code=3";

    /**
     * It ends in data= with nothing after it, so a caller appends the data value.
     * SHOP_CAR_LIST_URL below copies this reference.
     */
    public static String indianaCartCode4DataUrl = baseUrl + "/indianacart.do?code=4&data=";
    public static String indianaCode1DataUrl = baseUrl + "/indiana.do?code=1&data=";
    public static String indianaCode1Url = baseUrl + "/indiana.do?code=1";
    public static String indianaCode1AltUrl = baseUrl + "/indiana.do?code=1";
    public static String indianaCartCode0Url = baseUrl + "/indianacart.do?code=0";
    public static String indianaRecordsCode4Url = baseUrl + "/indianaRecords.do?code=4";

    public static String communityCode0Url = baseUrl + "/community.do?code=0";
    public static String communityCode1Url = baseUrl + "/community.do?code=1";
    public static String communityZambiaCode0Url = baseUrl + "/communityzambia.do?code=0";
    public static String communityZambiaCode3Url = baseUrl + "/communityzambia.do?code=3";
    public static String communityCommentCode0Url = baseUrl + "/communitycomment.do?code=0";
    public static String followCode0Url = baseUrl + "/follow.do?code=0";
    public static String followCode2Url = baseUrl + "/follow.do?code=2";
    public static String communityCollectionCode0Url = baseUrl + "/communitycollection.do?code=0";
    public static String communityCollectionCode1Url = baseUrl + "/communitycollection.do?code=1";

    public static String communityCode4Url = baseUrl + "/community.do?code=4";

    public static String doctorCode0Url = baseUrl + "/doctor.do?code=0";
    public static String doctorCode1Url = baseUrl + "/doctor.do?code=1";
    public static String doctorCode1AltUrl = baseUrl + "/doctor.do?code=1";
    public static String doctorCode5Url = baseUrl + "/doctor.do?code=5";
    public static String doctorEvaluationCode0Url = baseUrl + "/doctorevaluation.do?code=0";

    public static String conserveBarCode1Url = baseUrl + "/conservebar.do?code=1";
    public static String conserveBarZambiaCode0Url = baseUrl + "/coservebarzambia.do?code=0";
    public static String conserveBarZambiaCode2Url = baseUrl + "/coservebarzambia.do?code=2";
    public static String conserveBarCommentCode0Url = baseUrl + "/conservebarcomment.do?code=0";

    /**
     * The data value here is written into the string as is, quotes and brackets included. The next
     * field instead passes its JSON through DataCodec.encode. Both are fixed at class
     * initialization.
     */
    public static String indianaCode1EmptyTypeUrl = baseUrl + "/indiana.do?code=1&data=[{\"type\":\"\"}]";
    /**
     * This calls DataCodec.encode while ApiEndpoints itself is being initialized. If that call
     * throws, initialization fails with ExceptionInInitializerError, and later uses of the class
     * fail with NoClassDefFoundError.
     */
    public static String indianaCode1Type1Url = baseUrl + "/indiana.do?code=1&data=" + DataCodec.encode("[{\"type\":1}]");
    /**
     * It holds the same text as indianaCode1DataUrl, and both are open prefixes awaiting a data
     * value.
     */
    public static String indianaCode1DataPrefixUrl = baseUrl + "/indiana.do?code=1&data=";
    public static String indianaCartCode0DataUrl = baseUrl + "/indianacart.do?code=0&data=";
    public static String commodityCartCode3DataUrl = baseUrl + "/commoditycart.do?code=3&data=";
    public static String indianaRecordsCode4DataUrl = baseUrl + "/indianaRecords.do?code=4&data=";
    public static String indianaCode7DataUrl = baseUrl + "/indiana.do?code=7&data=";
    public static String indianaRecordsCode5DataUrl = baseUrl + "/indianaRecords.do?code=5&data=";
    public static String indianaRecordsCode6DataUrl = baseUrl + "/indianaRecords.do?code=6&data=";
    public static String popCode1DataUrl = baseUrl + "/pop.do?code=1&data=";

    public static String indianaSunCode0Url = baseUrl + "/indianasun.do?code=0";
    public static String indianaSunCode1Url = baseUrl + "/indianasun.do?code=1";
    public static String usersOrderCode0DataUrl = baseUrl + "/usersorder.do?code=0&data=";
    public static String usersRechargeCode0DataUrl = baseUrl + "/usersrecharge.do?code=0&data=";
    public static String signInCode1DataUrl = baseUrl + "/qiandao.do?code=1&data=";
    public static String signInCode0DataUrl = baseUrl + "/qiandao.do?code=0&data=";
    public static String indianaSunZanCode1DataUrl = baseUrl + "/indianasunzan.do?code=1&data=";
    public static String indianaSunZanCode0DataUrl = baseUrl + "/indianasunzan.do?code=0&data=";
    public static String usersOrderCode5DataUrl = baseUrl + "/usersorder.do?code=5&data=";
    public static String indianaCode2DataUrl = baseUrl + "/indiana.do?code=2&data=";
    public static String roomActivityCode2DataUrl = baseUrl + "/roomactivity.do?code=2&data=";
    public static String czkCode1DataUrl = baseUrl + "/czk.do?code=1&data=";
    public static String indianaRecordsCode9DataUrl = baseUrl + "/indianaRecords.do?code=9&data=";
    /**
     * It ends at code=0 with no data= parameter, unlike the prefixes around it.
     */
    public static String shareCode0Url = baseUrl + "/share.do?code=0";
    public static String indianaCartCode2DataUrl = baseUrl + "/indianacart.do?code=2&data=";
    public static String usersLogisticsCode1DataUrl = baseUrl + "/userslogistics.do?code=1&data=";
    public static String appSmsCode0DataUrl = baseUrl + "/appyzm.do?code=0&data=";
    public static String usersLogisticsCode0DataUrl = baseUrl + "/userslogistics.do?code=0&data=";
    public static String usersCode8DataUrl = baseUrl + "/users.do?code=8&data=";

    // 调用处使用的名称，与上面对应的地址相同
    public static String BASE_URL = baseUrl;
    /**
     * Each alias copies the reference its source held at initialization. The fields are not final,
     * so assigning a new value to one later leaves the other unchanged. Each alias must stay below
     * its source, since a forward simple-name reference does not compile.
     */
    public static String USERS_CODE_0_URL = usersCode0Url;
    public static String USERS_CODE_1_URL = usersCode1Url;
    public static String USERS_CODE_4_URL = usersCode4Url;
    public static String APP_SMS_CODE_0_DATA_URL = appSmsCode0DataUrl;
    /**
     * userInfoUrl is the same reference as USERS_CODE_1_URL, since both are copied from
     * usersCode1Url.
     */
    public static String userInfoUrl = usersCode1Url;
    public static String updateUserUrl = usersCode2Url;
    public static String SHOP_CAR_LIST_URL = indianaCartCode4DataUrl;
    public static String ADD_SHOP_CAR_URL = indianaCartCode0Url;
    public static String LOAD_MORE_URL = indianaCode7DataUrl;
    public static String IMAGE_URL = imgBaseUrl;
    /**
     * This is the one entry in this block built directly from baseUrl rather than copied from a
     * field above, and it has no lower-case counterpart.
     */
    public static String BANNER_URL = baseUrl + "/banner.do?code=1&data=";
    public static String addGoodUrl = indianaSunZanCode0DataUrl;
    public static String queryGoodUrl = indianaSunZanCode1DataUrl;
    public static String cardPassUrl = czkCode1DataUrl;
}
