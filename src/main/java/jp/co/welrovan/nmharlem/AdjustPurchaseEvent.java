/*
 * Maps store product IDs to an Adjust event token and a price through two lookup tables, one for
 * jewel products and one for bonus stories. Each table is a static list built the first time its
 * lookup method runs and reused on later calls. Each lookup scans its list in order and returns
 * the first entry whose product ID equals the argument, or null if none does. Entries are created
 * only by the package-private constructor and expose getters alone, so every lookup hands back the
 * same shared objects.
 */
package jp.co.welrovan.nmharlem;

import java.util.ArrayList;
import java.util.List;

public class AdjustPurchaseEvent {
	/**
	 * Store product ID. Lookups compare it with String.equals, so matching is exact and
	 * case-sensitive.
	 */
	private String productId;

	/**
	 * Adjust event token for this product, set in the constructor and never changed afterwards.
	 */
	private String adjustToken;

	/**
	 * The tables pass float literals such as 120f, which widen exactly to 120.0 because they are
	 * whole numbers.
	 */
	private double price;

	public String getProductId() {
		return (this.productId);
	}

	public String getAdjustToken() {
		return (this.adjustToken);
	}

	public double getPrice() {
		return (this.price);
	}
	 
	/**
	 * Returns the jewel entry for productId, or null for an unknown ID, a bonus-story ID or a null
	 * argument, since String.equals(null) is false. Example: the ID ending in "_jewel003" returns
	 * the entry priced 1080.0.
	 */
	static AdjustPurchaseEvent getPurchaseEvent(String productId) {

		// A null list means this is the first call. The table is filled once here and kept for the
		// life of the class.
		if (AdjustPurchaseEvent.list == null) {
			AdjustPurchaseEvent.list = new ArrayList<AdjustPurchaseEvent>();
			// Eight jewel products, jewel001 to jewel008, with prices rising from 120 to 9800.
			AdjustPurchaseEvent.list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_jewel001", "nwtaf0", 120f));
			AdjustPurchaseEvent.list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_jewel002", "o4nuy8", 600f));
			AdjustPurchaseEvent.list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_jewel003", "9grfua", 1080f));
			AdjustPurchaseEvent.list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_jewel004", "v0bb2u", 2000f));
			AdjustPurchaseEvent.list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_jewel005", "d9yxdr", 3000f));
			AdjustPurchaseEvent.list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_jewel006", "t3aarv", 4800f));
			AdjustPurchaseEvent.list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_jewel007", "f841m6", 6800f));
			AdjustPurchaseEvent.list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_jewel008", "kpa0g5", 9800f));
		}

		// Linear scan over eight entries; the first match is returned.
		for (AdjustPurchaseEvent pe : AdjustPurchaseEvent.list) {
			if (pe.getProductId().equals(productId)) {
				return (pe);
			}
		}
		// Callers must handle null for any product ID not in the table.
		return (null);
	}
	
	/**
	 * Returns the bonus-story entry for productId from its own table, or null when the ID is
	 * absent. A jewel ID gives null here, just as a bonus-story ID gives null from
	 * getPurchaseEvent. Example: the ID ending in "_bonusstory_album_2_8_4" returns the entry
	 * priced 480.0.
	 */
	static AdjustPurchaseEvent getBonusStoryPurchaseEvent(String productId) {

		// Built on first call like the jewel list but independently, so calling one lookup never
		// fills the other table.
		if (AdjustPurchaseEvent.bonusStorylist == null) {
			AdjustPurchaseEvent.bonusStorylist = new ArrayList<AdjustPurchaseEvent>();
			// The 32 "main" bonus-story products, each priced 360.
			AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_1_2_11", "6livmh", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_1_5_15", "hypu1t", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_1_8_1", "2uxthd", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_1_9_14", "g6fvff", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_2_2_13", "78klyw", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_2_5_13", "30o1ll", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_2_8_4", "658vco", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_2_10_11", "ll1f4y", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_3_2_15", "s7hbyr", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_3_5_12", "l11a1l", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_3_7_14", "4qaw69", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_3_10_2", "4metqc", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_4_2_15", "iospfd", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_4_5_15", "c8i30c", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_4_8_5", "2j76l7", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_4_10_10", "vat8b1", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_5_2_15", "2np4ub", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_5_5_15", "438xjm", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_5_8_5", "s6uvw2", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_5_10_10", "4dfnoo", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_6_2_15", "gq9vto", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_6_5_15", "j3uulj", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_6_8_5", "ra7cr2", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_6_10_10", "u603ni", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_8_2_15", "ac1afa", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_8_5_15", "ivg2g7", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_8_8_5", "8dbklr", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_8_10_8", "4ngl4u", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_9_2_15", "b7wyyo", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_9_5_15", "b1d18o", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_9_8_15", "vt9we9", 360f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_main_9_9_15", "3f6lg2", 360f));

            // The 32 "album" products, each priced 480. Every main suffix has an album entry with
            // the same numbers, for example main_3_7_14 and album_3_7_14, but each entry has its
            // own token.
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_1_2_11", "ww2il7", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_1_5_15", "1dsiwx", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_1_8_1", "xxj5bw", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_1_9_14", "mbe16m", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_2_2_13", "cnkj3y", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_2_5_13", "sgp0zm", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_2_8_4", "ig2bn9", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_2_10_11", "h1tzx8", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_3_2_15", "1k310k", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_3_5_12", "4wm4ha", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_3_7_14", "te3cf6", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_3_10_2", "bcnuxn", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_4_2_15", "vc4gir", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_4_5_15", "oj0d9v", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_4_8_5", "t4px5p", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_4_10_10", "kophoy", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_5_2_15", "lrfm62", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_5_5_15", "im59ou", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_5_8_5", "hi8z5b", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_5_10_10", "ras774", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_6_2_15", "7e3uwq", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_6_5_15", "57u9wp", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_6_8_5", "gp4eli", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_6_10_10", "e34yfg", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_8_2_15", "93lgf5", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_8_5_15", "hm1o7e", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_8_8_5", "q560fg", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_8_10_8", "r3pdz2", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_9_2_15", "cdp70c", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_9_5_15", "3u5fqb", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_9_8_15", "ig4ol7", 480f));
            AdjustPurchaseEvent.bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.nightmareforeign_bonusstory_album_9_9_15", "vqo0g5", 480f));

        }

		// Same first-match scan as the jewel lookup, here over 64 entries.
		for (AdjustPurchaseEvent bse : AdjustPurchaseEvent.bonusStorylist) {
			if (bse.getProductId().equals(productId)) {
				return (bse);
			}
		}
		return (null);
	}

	/**
	 * Package-private, so only code in this package creates entries. All three values are fixed
	 * here.
	 */
	AdjustPurchaseEvent(String productId, String adjustToken, double price) {
		this.productId = productId;
		this.adjustToken = adjustToken;
		this.price = price;
	}

	/**
	 * Jewel table, null until the first getPurchaseEvent call.
	 */
	private static List<AdjustPurchaseEvent> list = null;
	/**
	 * Bonus-story table, null until the first getBonusStoryPurchaseEvent call.
	 */
	private static List<AdjustPurchaseEvent> bonusStorylist = null;
}
