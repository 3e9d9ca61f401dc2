/*
 * Holds the fixed strings and string arrays of the news module: section codes, their paired source
 * codes, display labels, and key names. Most news sections come as a COLUMN code, a COME4 code and
 * a NAME label. For several of them the COLUMN and COME4 strings are identical. Sub-section lists
 * are built as parallel arrays, one of codes and one of labels filled in the same order, so a
 * single index picks a matching code and label. No method runs here; all values are set when the
 * class initializes, and only the three KUAI_XUN keyword arrays are non-final fields.
 */
package com.fx678.finace.m131.data;

public class Const131 {
    /**
     * Three entries. The last reuses NEWS_COLUMN_MAGZINE, which may appear before its declaration
     * because it is a class-qualified constant expression, so its text "news_column_magzine" is
     * inlined here.
     */
    public static final String[] DBOpenHelperType = new String[]{"1", "101", Const131.NEWS_COLUMN_MAGZINE};
    /**
     * The column and source codes of this section are the same string, so comparing either field
     * against one value gives the same answer.
     */
    public static final String HOME_NEWS_TOP_COLUMN = "FX01";
    public static final String HOME_NEWS_TOP_COME4 = "FX01";

    public static final String PREFS_READ_NEWS = "prefs_read_news";
    public static final String READ_NEWS_ID = "read_news_id";

    public static final String PREFS_ORDER_RSS = "prefs_rss_order";
    public static final String ORDER_RSS_ID = "order_rss_id";
    public static final String NAME = "name";

    /**
     * Ends in an underscore so an identifier can be appended straight after it; appending "42"
     * gives "prefix_news_temp_42".
     */
    public static final String PREFIX_NEWS_TEMP = "prefix_news_temp_";

    /**
     * Also ends in an underscore, so text appended to it follows that separator directly.
     */
    public static final String PREFIX_USER_AGENT = "appcomfx678financeandroid_";

    /**
     * MODEL_NEWS_OID holds the same "oid" as OID at the end of the class, and MODEL_NEWS_PID the
     * same "pid" as INTENT_PID, so either constant of a pair addresses the same entry.
     */
    public static final String MODEL_NEWS_OID = "oid";
    public static final String MODEL_NEWS_PID = "pid";
    /**
     * These keys are mixed-case, unlike the lower-case keys further down, and string keys are
     * case-sensitive, so they must be used exactly as written.
     */
    public static final String MODEL_NEWS_ID = "NewsID";
    public static final String MODEL_NEWS_TIME = "NewsTime";
    public static final String MODEL_NEWS_IMAGE = "FirstColImage";
    public static final String MODEL_NEWS_TITLE = "NewsTitle";
    public static final String MODEL_NEWS_COME4 = "ComeFrom";
    public static final String MODEL_NEWS_COLUMN = "COLUMN";

    public static final String IMAGE_ZOOM_URL = "image_zoom_url";
    public static final String IMAGE_ZOOM_LIVE = "image_zoom_live";
    public static final String IMAGE_ZOOM_TITLE = "image_zoom_title";
    public static final String IMAGE_ZOOM_DETAIL = "image_zoom_detail";
    public static final String IMAGE_ZOOM_URL_ARRAY = "image_zoom_url_array";

    public static final String ORDER_RSS_NEWS_ID = "order_rss_news_id";

    /**
     * From here, the FXT1 to FXT4 and BKZZ1 sections repeat one code in both their COLUMN and
     * COME4 constants, while the OB sections below use two different strings.
     */
    public static final String NEWS_TUI_JIAN_COLUMN = "FXT4";
    public static final String NEWS_TUI_JIAN_COME4 = "FXT4";
    /**
     * The three KEEPED labels are plain text with no paired COLUMN or COME4 code.
     */
    public static final String NEWS_KEEPED_MAGZINE = "报刊杂志";
    public static final String NEWS_KEEPED_OTCBETA = "行业动态";
    public static final String NEWS_KEEPED_HT = "资讯";

    public static final String NEWS_KEEPED_COLUMN = "FXT3";
    public static final String NEWS_KEEPED_COME4 = "FXT3";
    public static final String NEWS_PUSH_NEWS_COLUMN = "FXT2";
    public static final String NEWS_PUSH_NEWS_COME4 = "FXT2";
    public static final String NEWS_KUAI_XUN_COLUMN = "FXT1";
    public static final String NEWS_KUAI_XUN_COME4 = "FXT1";
    public static final String NEWS_MAGZINE_COLUMN = "BKZZ1";
    public static final String NEWS_MAGZINE_COME4 = "BKZZ1";

    /**
     * Unlike the section codes, this value is a lower-case phrase, and it is also the third entry
     * of DBOpenHelperType.
     */
    public static final String NEWS_COLUMN_MAGZINE = "news_column_magzine";

    /**
     * "OB" is the leading text of every OB column code below, so a startsWith("OB") test matches
     * all thirteen of them.
     */
    public static final String NEWS_COLUMN_HANGYE = "OB";
    /**
     * Each OB section has an OB column code, a COME4 code made of OTCB_N_ plus a number, and a
     * NAME label, so its COME4 value never equals its column code.
     */
    public static final String NEWS_NOTICE_COLUMN = "OB20";//公告
    public static final String NEWS_NOTICE_COME4 = "OTCB_N_20";
    public static final String NEWS_NOTICE_NAME = "公告";
    public static final String NEWS_ACTIVITY_COLUMN = "OB07";//活动
    public static final String NEWS_ACTIVITY_COME4 = "OTCB_N_7";
    public static final String NEWS_ACTIVITY_NAME = "活动";
    public static final String NEWS_DAZONG_COLUMN = "OB09";//大宗商品
    public static final String NEWS_DAZONG_COME4 = "OTCB_N_9";
    public static final String NEWS_DAZONG_NAME = "大宗商品";
    public static final String NEWS_GUIJINSHU_COLUMN = "OB10";//贵金属
    public static final String NEWS_GUIJINSHU_COME4 = "OTCB_N_10";
    public static final String NEWS_GUIJINSHU_NAME = "贵金属";
    public static final String NEWS_CHANQUAN_COLUMN = "OB12";//产权
    public static final String NEWS_CHANQUAN_COME4 = "OTCB_N_12";
    public static final String NEWS_CHANQUAN_NAME = "产权";
    public static final String NEWS_GUQUAN_COLUMN = "OB15";//股权
    public static final String NEWS_GUQUAN_COME4 = "OTCB_N_15";
    public static final String NEWS_GUQUAN_NAME = "股权";
    public static final String NEWS_TANGJIU_COLUMN = "OB16";//糖酒
    public static final String NEWS_TANGJIU_COME4 = "OTCB_N_16";
    public static final String NEWS_TANGJIU_NAME = "糖酒";
    public static final String NEWS_SHIYOU_COLUMN = "OB17";//石油
    public static final String NEWS_SHIYOU_COME4 = "OTCB_N_17";
    public static final String NEWS_SHIYOU_NAME = "石油";
    public static final String NEWS_HANGYUN_COLUMN = "OB14";//航运
    public static final String NEWS_HANGYUN_COME4 = "OTCB_N_14";
    public static final String NEWS_HANGYUN_NAME = "航运";
    public static final String NEWS_PUB_RESOURCE_COLUMN = "OB13";//公共资源
    public static final String NEWS_PUB_RESOURCE_COME4 = "OTCB_N_13";
    public static final String NEWS_PUB_RESOURCE_NAME = "公共资源";
    public static final String NEWS_POLICY_COLUMN = "OB02";//政策
    public static final String NEWS_POLICY_COME4 = "OTCB_N_2";
    public static final String NEWS_POLICY_NAME = "政策";
    public static final String NEWS_PEOPLE_COLUMN = "OB04";//人物
    public static final String NEWS_PEOPLE_COME4 = "OTCB_N_4";
    public static final String NEWS_PEOPLE_NAME = "人物";
    public static final String NEWS_WEN_COLUMN = "OB108";//文交所
    public static final String NEWS_WEN_COME4 = "OTCB_N_11";
    public static final String NEWS_WEN_NAME = "文交所";
    /**
     * This section follows the FX pattern rather than the OB one: an FX column code with a COME4
     * value beginning NEWS_.
     */
    public static final String NEWS_GU_SHI_COLUMN = "FX09";
    public static final String NEWS_GU_SHI_COME4 = "NEWS_GU_SHI";
    public static final String NEWS_GU_SHI_NAME = "股市";

    /**
     * A standalone code with no COME4 or NAME partner.
     */
    public static final String NEWS_EXPERT_COMMENT = "PL";

    /**
     * The COME4 text does not always repeat the constant's own name; this one holds "NEWS_KAN_TU".
     * Use the constant itself rather than a string rebuilt from its name.
     */
    public static final String NEWS_SOUNDS_COLOR_COLUMN = "FX18";
    public static final String NEWS_SOUNDS_COLOR_COME4 = "NEWS_KAN_TU";
    public static final String NEWS_SOUNDS_COLOR_NAME = "汇声绘色";
    public static final String NEWS_ONEPIC_COLUMN = "FX19";
    public static final String NEWS_ONEPIC_COME4 = "NEWS_ONEPIC";
    public static final String NEWS_ONEPIC_NAME = "一张图";

    public static final String NEWS_JIN_YIN_COLUMN = "FX06";
    public static final String NEWS_JIN_YIN_COME4 = "NEWS_JIN_YIN";
    public static final String NEWS_JIN_YIN_NAME = "黄金";
    public static final String NEWS_SHI_YOU_COLUMN = "FX07";
    public static final String NEWS_SHI_YOU_COME4 = "NEWS_SHIYOU";
    public static final String NEWS_SHI_YOU_NAME = "原油";
    public static final String NEWS_SHANG_PIN_COLUMN = "FX08";
    public static final String NEWS_SHANG_PIN_COME4 = "NEWS_SHANG_PIN";
    public static final String NEWS_SHANG_PIN_NAME = "商品";
    public static final String NEWS_ZHAI_SHI_COLUMN = "FX10";
    public static final String NEWS_ZHAI_SHI_COME4 = "NEWS_ZHAI_SHI";
    public static final String NEWS_ZHAI_SHI_NAME = "债市";
    public static final String NEWS_JIONGTU_COLUMN = "FX20";
    public static final String NEWS_JIONGTU_COME4 = "NEWS_JIONGTU";
    public static final String NEWS_JIONGTU_NAME = "全球囧闻";

    /**
     * Only a COLUMN constant exists for this section, and its value is a NEWS_ style string rather
     * than an FX code.
     */
    public static final String NEWS_XI_DU_SHI_YOU_COLUMN = "NEWS_XI_DU_SHI_YOU";

    /**
     * These three arrays and the array grouping them are public and not final, unlike the rest of
     * the class, so any code can replace them or change their elements while the app runs.
     */
    public static String[] NEWS_KUAI_XUN_KEYWORD_02 = {"304005", "304006", "304007", "304008", "304009", "304010", "304012"};
    public static String[] NEWS_KUAI_XUN_KEYWORD_03 = {"301024", "301038", "301039", "301042"};
    public static String[] NEWS_KUAI_XUN_KEYWORD_04 = {"301034", "301035"};
    /**
     * Stores references to the arrays as they stand at class initialization. Index 0 is
     * KEYWORD_02, 1 is KEYWORD_03 and 2 is KEYWORD_04, so indices run two behind the suffixes.
     * Reassigning a KEYWORD_ field later leaves this array unchanged, but changing an element
     * shows through both.
     */
    public static String[][] NEWS_KUAI_XUN_KEYWORD_S = {NEWS_KUAI_XUN_KEYWORD_02, NEWS_KUAI_XUN_KEYWORD_03, NEWS_KUAI_XUN_KEYWORD_04};

    public static final String NEWS_KUAI_XUN_COLUMN_00 = "NF01";
    public static final String NEWS_KUAI_XUN_COLUMN_01 = "NF02";
    public static final String NEWS_KUAI_XUN_COLUMN_02 = "NF03";
    public static final String NEWS_KUAI_XUN_COLUMN_03 = "NF04";
    public static final String NEWS_KUAI_XUN_COLUMN_04 = "NF05";
    /**
     * Not in suffix order: the array reads NF01, NF02, NF05, NF04, NF03, that is suffixes 00, 01,
     * 04, 03, 02.
     */
    public static final String[] NEWS_KUAI_XUN_COLUMN_S = {NEWS_KUAI_XUN_COLUMN_00, NEWS_KUAI_XUN_COLUMN_01, NEWS_KUAI_XUN_COLUMN_04, NEWS_KUAI_XUN_COLUMN_03, NEWS_KUAI_XUN_COLUMN_02};
    public static final String NEWS_KUAI_XUN_NAME_00 = "全部";
    public static final String NEWS_KUAI_XUN_NAME_01 = "重要";
    public static final String NEWS_KUAI_XUN_NAME_02 = "原油";
    public static final String NEWS_KUAI_XUN_NAME_03 = "贵金属";
    public static final String NEWS_KUAI_XUN_NAME_04 = "外汇";
    /**
     * Built in the same 00, 01, 04, 03, 02 order as NEWS_KUAI_XUN_COLUMN_S, so the two line up by
     * index: index 2 gives NF05 with 外汇, and index 4 gives NF03 with 原油. Reordering one array
     * without the other pairs codes with the wrong labels.
     */
    public static final String[] NEWS_KUAI_XUN_NAME_S = {NEWS_KUAI_XUN_NAME_00, NEWS_KUAI_XUN_NAME_01, NEWS_KUAI_XUN_NAME_04, NEWS_KUAI_XUN_NAME_03, NEWS_KUAI_XUN_NAME_02};

    public static final String NEWS_YAO_WEN_COLUMN = "FX02";
    public static final String NEWS_YAO_WEN_COME4 = "NEWS_YAO_WEN";
    public static final String NEWS_YAO_WEN_NAME = "要闻";
    /**
     * This COME4 value starts with HTMDATA_ rather than NEWS_, unlike the neighbouring FX
     * sections.
     */
    public static final String NEWS_REMOTE_PUSH_COLUMN = "FX03";
    public static final String NEWS_REMOTE_PUSH_COME4 = "HTMDATA_NEWS_PUSH";
    public static final String NEWS_REMOTE_PUSH_NAME = "推送";
    public static final String NEWS_ZHI_BO_COLUMN = "FX04";
    public static final String NEWS_ZHI_BO_COME4 = "NEWS_ZHI_BO";
    public static final String NEWS_ZHI_BO_NAME = "快讯";

    /**
     * FX05 is the prefix of all nine FX05xx sub-codes, but it is not itself an entry of
     * NEWS_WAI_HUI_COLUMN_S.
     */
    public static final String NEWS_WAI_HUI_COLUMN = "FX05";
    public static final String NEWS_WAI_HUI_COLUMN_00 = "FX0500";
    public static final String NEWS_WAI_HUI_COLUMN_01 = "FX0501";
    public static final String NEWS_WAI_HUI_COLUMN_02 = "FX0502";
    public static final String NEWS_WAI_HUI_COLUMN_03 = "FX0503";
    public static final String NEWS_WAI_HUI_COLUMN_04 = "FX0504";
    public static final String NEWS_WAI_HUI_COLUMN_05 = "FX0505";
    public static final String NEWS_WAI_HUI_COLUMN_06 = "FX0506";
    public static final String NEWS_WAI_HUI_COLUMN_07 = "FX0507";
    public static final String NEWS_WAI_HUI_COLUMN_08 = "FX0508";
    /**
     * Nine entries in the order 00, 02, 03, 04, 05, 06, 01, 07, 08, so FX0501 sits at index 6, not
     * 1.
     */
    public static final String[] NEWS_WAI_HUI_COLUMN_S = {NEWS_WAI_HUI_COLUMN_00, NEWS_WAI_HUI_COLUMN_02, NEWS_WAI_HUI_COLUMN_03, NEWS_WAI_HUI_COLUMN_04,
            NEWS_WAI_HUI_COLUMN_05, NEWS_WAI_HUI_COLUMN_06, NEWS_WAI_HUI_COLUMN_01, NEWS_WAI_HUI_COLUMN_07, NEWS_WAI_HUI_COLUMN_08};

    public static final String NEWS_WAI_HUI_COME4 = "NEWS_WAI_HUI";
    public static final String NEWS_WAI_HUI_NAME = "外汇";
    public static final String NEWS_WAI_HUI_NAME_00 = "最新";
    public static final String NEWS_WAI_HUI_NAME_01 = "人民币";
    public static final String NEWS_WAI_HUI_NAME_02 = "美元";
    public static final String NEWS_WAI_HUI_NAME_03 = "欧元";
    public static final String NEWS_WAI_HUI_NAME_04 = "日元";
    public static final String NEWS_WAI_HUI_NAME_05 = "英镑";
    public static final String NEWS_WAI_HUI_NAME_06 = "澳元";
    public static final String NEWS_WAI_HUI_NAME_07 = "加元";
    public static final String NEWS_WAI_HUI_NAME_08 = "瑞郎";
    /**
     * Same order as the column array, so index 1 gives 美元 with FX0502 and index 6 gives 人民币 with
     * FX0501. Both arrays must be edited together.
     */
    public static final String[] NEWS_WAI_HUI_NAME_S = {NEWS_WAI_HUI_NAME_00, NEWS_WAI_HUI_NAME_02, NEWS_WAI_HUI_NAME_03, NEWS_WAI_HUI_NAME_04,
            NEWS_WAI_HUI_NAME_05, NEWS_WAI_HUI_NAME_06, NEWS_WAI_HUI_NAME_01, NEWS_WAI_HUI_NAME_07, NEWS_WAI_HUI_NAME_08};

    /**
     * FX11 prefixes each FX11xx sub-code and, as with FX05, is not in its own sub-code array.
     */
    public static final String NEWS_YANG_HANG_COLUMN = "FX11";
    public static final String NEWS_YANG_HANG_COLUMN_00 = "FX1100";
    public static final String NEWS_YANG_HANG_COLUMN_01 = "FX1101";
    public static final String NEWS_YANG_HANG_COLUMN_02 = "FX1102";
    public static final String NEWS_YANG_HANG_COLUMN_03 = "FX1103";
    public static final String NEWS_YANG_HANG_COLUMN_04 = "FX1104";
    public static final String NEWS_YANG_HANG_COLUMN_05 = "FX1105";
    public static final String NEWS_YANG_HANG_COLUMN_06 = "FX1106";
    public static final String NEWS_YANG_HANG_COLUMN_07 = "FX1107";
    public static final String NEWS_YANG_HANG_COLUMN_08 = "FX1108";
    /**
     * Unlike the FX05 lists, these nine codes and the nine names below are in suffix order, so
     * index n pairs FX110n with NEWS_YANG_HANG_NAME_0n.
     */
    public static final String[] NEWS_YANG_HANG_COLUMN_S = {NEWS_YANG_HANG_COLUMN_00, NEWS_YANG_HANG_COLUMN_01, NEWS_YANG_HANG_COLUMN_02, NEWS_YANG_HANG_COLUMN_03,
            NEWS_YANG_HANG_COLUMN_04, NEWS_YANG_HANG_COLUMN_05, NEWS_YANG_HANG_COLUMN_06, NEWS_YANG_HANG_COLUMN_07, NEWS_YANG_HANG_COLUMN_08};
    public static final String NEWS_YANG_HANG_COME4 = "NEWS_YANG_HANG";
    public static final String NEWS_YANG_HANG_NAME = "央行";

    public static final String NEWS_YANG_HANG_NAME_00 = "最新";
    public static final String NEWS_YANG_HANG_NAME_01 = "美联储";
    public static final String NEWS_YANG_HANG_NAME_02 = "欧洲央行";
    public static final String NEWS_YANG_HANG_NAME_03 = "日本央行";
    public static final String NEWS_YANG_HANG_NAME_04 = "英国央行";
    public static final String NEWS_YANG_HANG_NAME_05 = "中国央行";
    public static final String NEWS_YANG_HANG_NAME_06 = "澳洲联储";
    public static final String NEWS_YANG_HANG_NAME_07 = "新西兰联储";
    public static final String NEWS_YANG_HANG_NAME_08 = "加拿大央行";
    /**
     * Index 0 of each sub-section name list holds the same label, 最新; this holds for the FX05,
     * FX11 and FX17 lists.
     */
    public static final String[] NEWS_YANG_HANG_NAME_S = {NEWS_YANG_HANG_NAME_00, NEWS_YANG_HANG_NAME_01, NEWS_YANG_HANG_NAME_02, NEWS_YANG_HANG_NAME_03,
            NEWS_YANG_HANG_NAME_04, NEWS_YANG_HANG_NAME_05, NEWS_YANG_HANG_NAME_06, NEWS_YANG_HANG_NAME_07, NEWS_YANG_HANG_NAME_08};

    public static final String NEWS_ZHONG_GUO_COLUMN = "FX13";
    public static final String NEWS_ZHONG_GUO_COME4 = "NEWS_ZHONG_GUO";
    public static final String NEWS_ZHONG_GUO_NAME = "中国";
    public static final String NEWS_MEI_GUO_COLUMN = "FX12";
    public static final String NEWS_MEI_GUO_COME4 = "NEWS_MEI_GUO";
    public static final String NEWS_MEI_GUO_NAME = "美国";
    public static final String NEWS_OU_ZHOU_COLUMN = "FX14";
    public static final String NEWS_OU_ZHOU_COME4 = "NEWS_OU_ZHOU";
    public static final String NEWS_OU_ZHOU_NAME = "欧洲";
    public static final String NEWS_MEI_ZHOU_COLUMN = "FX15";
    public static final String NEWS_MEI_ZHOU_COME4 = "NEWS_MEI_ZHOU";
    public static final String NEWS_MEI_ZHOU_NAME = "美洲";
    public static final String NEWS_TRADEREAD_COLUMN = "FX17";
    public static final String NEWS_TRADEREAD_COME4 = "NEWS_TRADEREAD";
    public static final String NEWS_TRADEREAD_NAME = "交易";

    /**
     * Five FX17 sub-codes. The two arrays below list them and their names in suffix order, so
     * index 3 gives FX1703 with 提醒.
     */
    public static final String NEWS_TRADEREAD_COLUMN_00 = "FX1700";
    public static final String NEWS_TRADEREAD_COLUMN_01 = "FX1701";
    public static final String NEWS_TRADEREAD_COLUMN_02 = "FX1702";
    public static final String NEWS_TRADEREAD_COLUMN_03 = "FX1703";
    public static final String NEWS_TRADEREAD_COLUMN_04 = "FX1704";
    public static final String[] NEWS_TRADEREAD_COLUMN_S = {NEWS_TRADEREAD_COLUMN_00, NEWS_TRADEREAD_COLUMN_01, NEWS_TRADEREAD_COLUMN_02, NEWS_TRADEREAD_COLUMN_03,
            NEWS_TRADEREAD_COLUMN_04};
    public static final String NEWS_TRADEREAD_NAME_00 = "最新";
    public static final String NEWS_TRADEREAD_NAME_01 = "策略";
    public static final String NEWS_TRADEREAD_NAME_02 = "分析";
    public static final String NEWS_TRADEREAD_NAME_03 = "提醒";
    public static final String NEWS_TRADEREAD_NAME_04 = "前瞻";
    public static final String[] NEWS_TRADEREAD_NAME_S = {NEWS_TRADEREAD_NAME_00, NEWS_TRADEREAD_NAME_01, NEWS_TRADEREAD_NAME_02, NEWS_TRADEREAD_NAME_03, NEWS_TRADEREAD_NAME_04};

    public static final String NEWS_YA_ZHOU_COLUMN = "FX16";
    public static final String NEWS_YA_ZHOU_COME4 = "NEWS_YA_ZHOU";
    public static final String NEWS_YA_ZHOU_NAME = "亚太";

    /**
     * Has only a COME4 value, with no column code or name.
     */
    public static final String NEWS_MEI_LIAN_CHU_COME4 = "NEWS_MEI_LIAN_CHU";

    public static final String POSITION = "position";

    public static final String INTENT_NEWS_POSITION = "news_position";
    /**
     * Its value is "come4" with no news_ prefix, unlike its neighbours.
     */
    public static final String INTENT_NEWS_COME4 = "come4";
    public static final String INTENT_NEWS_TIME = "news_time";
    public static final String INTENT_NEWS_TITLE = "news_title";
    public static final String INTENT_NEWS_IMAGE = "news_image";
    public static final String INTENT_NEWS_ID = "news_id";
    public static final String INTENT_PID = "pid";
    public static final String INTENT_NEWS_COLUMN = "news_column";
    public static final String INTENT_SLIDING_POSITION = "sliding_position";
    public static final String INTENT_CURRENT_ITEM_POSITION = "current_item_position";

    /**
     * None of these five newsData_ keys equals a single-item news_ key above, so both sets can be
     * stored side by side without overwriting each other.
     */
    public static final String INTENT_NEWS_DATA_COLUMNS = "newsData_columns";
    public static final String INTENT_NEWS_DATA_TITLES = "newsData_titles";
    public static final String INTENT_NEWS_DATA_IMAGES = "newsData_images";
    public static final String INTENT_NEWS_DATA_TIMES = "newsData_times";
    public static final String INTENT_NEWS_DATA_IDS = "newsData_ids";

    /**
     * Same value as MODEL_NEWS_OID, so the two are interchangeable as keys.
     */
    public static final String OID = "oid";
}
