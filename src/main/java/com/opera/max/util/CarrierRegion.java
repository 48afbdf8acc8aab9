/*
 * Derives the SIM's carrier and province from the SIM serial that DeviceUtils returns. Serial
 * characters 4–5 pick one of three carriers through fixed prefix sets. Each carrier then reads its
 * province from its own position in the serial: two of them through lazily filled code-to-name
 * maps, the third through a city code looked up in the asset-backed AreaCodeTable. The same table
 * lists a province's cities, and a fixed list of province names is offered separately.
 */
package com.opera.max.util;

import com.opera.max.BoostApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于检测SIM运营商和省市信息的工具类
 */
public class CarrierRegion {

	/**
	 * 用于缓存区号表
	 */
	private static AreaCodeTable areaCodes;

	private static final String TAG = CarrierRegion.class.getSimpleName();
	/**
	 * Two-character prefixes matched against serial characters 4–5. The three sets share no entry,
	 * so the order of checks in getCarrier does not change the result.
	 */
	private static final Set cmccPrefixes = new HashSet();
	private static final Set cuPrefixes = new HashSet();
	private static final Set ctPrefixes = new HashSet();
	/**
	 * Filled on the first getProvinceName call for their carrier and reused afterwards.
	 */
	private static final Map cmccProvinces = new HashMap();
	private static final Map cuProvinces = new HashMap();

	static {
		cmccPrefixes.add("00");
		cmccPrefixes.add("02");
		cmccPrefixes.add("07");
	}

	static {
		cuPrefixes.add("01");
		cuPrefixes.add("06");
	}

	static {
		ctPrefixes.add("03");
		ctPrefixes.add("05");
	}

	/**
	 * 电信SIM卡的省份需按三位城市代码从此表中查询
	 */
	private static AreaCodeTable getAreaCodeTable() {
		// Built on first use, which reads the whole asset once; later calls reuse the same table.
		if (areaCodes == null) areaCodes = new AreaCodeTable();
		return areaCodes;
	}

	private CarrierRegion() {
	}

	/**
	 * 获得指定省份中的所有城市
	 *
	 * @param provinceName 要获取的省份名称
	 * @return 该省份中所有城市的名称列表, 如果给定的省份不存在, 则返回null
	 */
	public static LinkedList getCityNames(final String provinceName) {
		// The first call triggers the asset load. Each call returns a new list, with names in the
		// order their lines appear in the file.
		Province province = (Province) getAreaCodeTable().provinces.get(provinceName);
		if (province == null) return null;
		LinkedList result = new LinkedList();
		for (City city : (List<City>) province.cities) {
			result.add(city.name);
		}
		return result;
	}

	/**
	 * 得到当前设置的sim卡运营商信息
	 *
	 * @return 当前sim卡运营商, 若没有SIM卡或无法辨识, 则此操作将返回{@code Carrier.UNKNOW}
	 */
	public static Carrier getCarrier() {
		String simSerial = DeviceUtils.getSimSerial(BoostApplication.getAppContext());
		Carrier carrier = Carrier.UNKNOW;
		// A serial of 'NONE', or one shorter than six characters, cannot hold the prefix, so both
		// cases give UNKNOW.
		if (simSerial.equals("NONE")) {
			return carrier;
		}
		
		if (simSerial.length() < 6) {
			return carrier;
		}
		
		// For example, serial '123407...' yields prefix '07', which is in cmccPrefixes, so the
		// result is CMCC; a prefix found in no set stays UNKNOW.
		String carrierPrefix = simSerial.substring(4, 6);
		if (cmccPrefixes.contains(carrierPrefix)) carrier = Carrier.CMCC;
		else if (cuPrefixes.contains(carrierPrefix)) carrier = Carrier.CU;
		else if (ctPrefixes.contains(carrierPrefix)) carrier = Carrier.CT;
		
		return carrier;
	}

	/**
	 * 获取区域名称。如北京，广东
	 *
	 * @return 省份名, 若当前无SIM卡或插入的SIM对应的省份信息无法辨识时, 返回null
	 */
	public static String getProvinceName() {
		// The serial is fetched here and again inside getCarrier. Each branch checks that the
		// serial is long enough for its slice before reading it, and returns null when it is too
		// short.
		String simSerial = DeviceUtils.getSimSerial(BoostApplication.getAppContext());
		int length = simSerial.length();
		Carrier carrier = getCarrier();
		switch (carrier) {
			case CMCC: {
				if (length < 10) {
					return null;
				}
				
				// Filled only while empty, so the 31 entries are added once per process.
				if (cmccProvinces.size() == 0) {
					cmccProvinces.put("01", "北京");
					cmccProvinces.put("02", "天津");
					cmccProvinces.put("03", "河北");
					cmccProvinces.put("04", "山西");
					cmccProvinces.put("05", "内蒙古");
					cmccProvinces.put("06", "辽宁");
					cmccProvinces.put("07", "吉林");
					cmccProvinces.put("08", "黑龙江");
					cmccProvinces.put("09", "上海");
					cmccProvinces.put("10", "江苏");
					cmccProvinces.put("11", "浙江");
					cmccProvinces.put("12", "安徽");
					cmccProvinces.put("13", "福建");
					cmccProvinces.put("14", "江西");
					cmccProvinces.put("15", "山东");
					cmccProvinces.put("16", "河南");
					cmccProvinces.put("17", "湖北");
					cmccProvinces.put("18", "湖南");
					cmccProvinces.put("19", "广东");
					cmccProvinces.put("20", "广西");
					cmccProvinces.put("21", "海南");
					cmccProvinces.put("22", "四川");
					cmccProvinces.put("23", "贵州");
					cmccProvinces.put("24", "云南");
					cmccProvinces.put("25", "西藏");
					cmccProvinces.put("26", "陕西");
					cmccProvinces.put("27", "甘肃");
					cmccProvinces.put("28", "青海");
					cmccProvinces.put("29", "宁夏");
					cmccProvinces.put("30", "新疆");
					cmccProvinces.put("31", "重庆");
				}
				
				// Serial characters 8–9 select the province; a code not present in the map gives
				// null.
				String codeProvince = simSerial.substring(8, 10);
				if (cmccProvinces.containsKey(codeProvince)) {
					return (String) cmccProvinces.get(codeProvince);
				} else {
					return null;
				}
			}
			case CT: {
				if (length < 13) {
					return null;
				}
				
				// Characters 10–12 are parsed as an int, e.g. '020' becomes 20, matching keys the
				// table also parsed as ints. A non-numeric slice throws NumberFormatException to
				// the caller, and an unknown code gives null.
				int codeCity = Integer.parseInt(simSerial.substring(10, 13));
				City city = (City) getAreaCodeTable().cities.get(codeCity);
				return city == null ? null : city.province.name;
			}
			case CU: {
				if (length < 11) {
					return null;
				}
				
				if (cuProvinces.size() == 0) {
					cuProvinces.put("10", "内蒙古");
					cuProvinces.put("11", "北京");
					cuProvinces.put("13", "天津");
					cuProvinces.put("17", "山东");
					cuProvinces.put("18", "河北");
					cuProvinces.put("19", "山西");
					cuProvinces.put("30", "安徽");
					cuProvinces.put("31", "上海");
					cuProvinces.put("34", "江苏");
					cuProvinces.put("36", "浙江");
					cuProvinces.put("38", "福建");
					cuProvinces.put("50", "海南");
					cuProvinces.put("51", "广东");
					cuProvinces.put("59", "广西");
					cuProvinces.put("70", "青海");
					cuProvinces.put("71", "湖北");
					cuProvinces.put("74", "湖南");
					cuProvinces.put("75", "江西");
					cuProvinces.put("76", "河南");
					cuProvinces.put("79", "西藏");
					cuProvinces.put("81", "四川");
					cuProvinces.put("83", "重庆");
					cuProvinces.put("84", "陕西");
					cuProvinces.put("85", "贵州");
					cuProvinces.put("86", "云南");
					cuProvinces.put("87", "甘肃");
					cuProvinces.put("88", "宁夏");
					cuProvinces.put("89", "新疆");
					cuProvinces.put("90", "吉林");
					cuProvinces.put("91", "辽宁");
					cuProvinces.put("97", "黑龙江");
				}
				
				// This carrier reads characters 9–10, one position later than the first map, and
				// its codes are not contiguous.
				String codeProvince = simSerial.substring(9, 11);
				if (cuProvinces.containsKey(codeProvince)) {
					return (String) cuProvinces.get(codeProvince);
				} else {
					return null;
				}
			}
			case UNKNOW:
				return null;
			default:
				return null;
		}
	}
	
	public static List getProvinceNames(){
		// A fresh array is built on each call. Arrays.asList gives a fixed-size list, so callers
		// can replace elements, but adding or removing throws UnsupportedOperationException.
		String[] pins = new String[]{"北京","广东","江苏","山东","河南","湖北","河北","浙江","广西","山西","江西","福建"
				,"湖南","四川","安徽","辽宁","云南","上海","陕西","贵州","重庆","黑龙江","内蒙古","甘肃","吉林","新疆"
				,"天津","海南","宁夏","青海","西藏","台湾","香港","澳门"};
		return Arrays.asList(pins);
	}
}
