/*
 * Decodes the charger search reply's header and body messages into read-only objects by walking
 * protobuf tags, without generated message classes. Each parseFrom starts from an empty message
 * and reads tags until readTag gives 0 at the end of its input. It maps a known field number to
 * one member and skips any other, so extra fields leave the rest intact. Nested messages (a
 * station in the body, a coordinate in a station) are read as length-delimited bytes and parsed
 * from a stream of their own, which bounds the inner loop. The objects have no setters, so only
 * parseFrom fills them.
 */
package biz.garvoza.newanavi.evsearch;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages of the EV charger server's reply (fatosEv.php), read with protobuf's CodedInputStream.
 * Field numbers:
 * <pre>
 * REQ_HEADER_EV, RES_HEADER_EV { int32 bodysize = 1; }
 * RES_BODY_EV_SCH { repeated CHARGESTATION station = 1; }
 * CHARGESTATION { string id = 1; name = 2; svcid = 3; svcname = 4; addr_doro = 5; addr_jibun = 6;
 *   COORD coord = 7; enum chformat = 8; chtype = 9; currentstate = 10; string opentime = 11;
 *   elapsetime = 12; bool costtype = 13; string detailinfo = 14; int32 fastcnt = 15; slowcnt = 16;
 *   mixcnt = 17; concentcnt = 18; fchargingcnt = 19; schargingcnt = 20; distance = 21; }
 * COORD { int32 x = 1; int32 y = 2; }   (world coordinates)
 * </pre>
 */
public final class FatosEVProtos {
	/**
	 * Only a holder of the nested message types; it is never instantiated.
	 */
	private FatosEVProtos() {
	}

	/**
	 * A tag is the field number shifted left by three with the wire type in the low three bits, so
	 * this drops the wire type: tag 58 (0x3A) gives field 7, wire type 2.
	 */
	private static int number(int tag) {
		return tag >>> 3;
	}

	public static final class REQ_HEADER_EV {
		private int bodysize_;

		public int getBodysize() {
			return bodysize_;
		}

		public static REQ_HEADER_EV parseFrom(CodedInputStream input) throws IOException {
			REQ_HEADER_EV msg = new REQ_HEADER_EV();
			int tag;
			// A repeated field 1 overwrites the earlier value, so the last one read wins; bodysize
			// stays 0 when the field is absent.
			while ((tag = input.readTag()) != 0) {
				if (number(tag) == 1) msg.bodysize_ = input.readInt32();
				else input.skipField(tag);
			}
			return msg;
		}
	}

	/**
	 * Read the same way as REQ_HEADER_EV; the two types differ only in name.
	 */
	public static final class RES_HEADER_EV {
		private int bodysize_;

		public int getBodysize() {
			return bodysize_;
		}

		public static RES_HEADER_EV parseFrom(CodedInputStream input) throws IOException {
			RES_HEADER_EV msg = new RES_HEADER_EV();
			int tag;
			while ((tag = input.readTag()) != 0) {
				if (number(tag) == 1) msg.bodysize_ = input.readInt32();
				else input.skipField(tag);
			}
			return msg;
		}
	}

	public static final class RES_BODY_EV_SCH {
		private final List<CHARGESTATION> station_ = new ArrayList<>();

		public int getStationCount() {
			return station_.size();
		}

		/**
		 * Throws IndexOutOfBoundsException outside 0 to getStationCount() - 1.
		 */
		public CHARGESTATION getStation(int index) {
			return station_.get(index);
		}

		public static RES_BODY_EV_SCH parseFrom(CodedInputStream input) throws IOException {
			RES_BODY_EV_SCH msg = new RES_BODY_EV_SCH();
			int tag;
			while ((tag = input.readTag()) != 0) {
				// Each field 1 holds one station's bytes; a fresh stream over just those bytes
				// lets CHARGESTATION.parseFrom stop at their end instead of reading on into the
				// next station. Stations keep the order in which they arrive.
				if (number(tag) == 1) msg.station_.add(CHARGESTATION.parseFrom(input.readBytes().newCodedInput()));
				else input.skipField(tag);
			}
			return msg;
		}
	}

	public static final class COORD {
		private int x_;
		private int y_;

		public int getX() {
			return x_;
		}

		public int getY() {
			return y_;
		}

		/**
		 * An absent x or y stays 0.
		 */
		public static COORD parseFrom(CodedInputStream input) throws IOException {
			COORD msg = new COORD();
			int tag;
			while ((tag = input.readTag()) != 0) {
				switch (number(tag)) {
					case 1: msg.x_ = input.readInt32(); break;
					case 2: msg.y_ = input.readInt32(); break;
					default: input.skipField(tag);
				}
			}
			return msg;
		}
	}

	public static final class CHARGESTATION {
		/**
		 * Strings start empty rather than null, so a station whose reply leaves out a field still
		 * gives "" from its getter.
		 */
		private String id_ = "", name_ = "", svcid_ = "", svcname_ = "", addrDoro_ = "", addrJibun_ = "";
		private String opentime_ = "", elapsetime_ = "", detailinfo_ = "";
		/**
		 * A station without field 7 keeps this coordinate, with x and y at 0.
		 */
		private COORD coord_ = new COORD();
		/**
		 * The enum fields hold the raw numbers from readEnum; numbers outside any known enum pass
		 * through unchanged.
		 */
		private int chformat_, chtype_, currentstate_;
		private boolean costtype_;
		private int fastcnt_, slowcnt_, mixcnt_, concentcnt_, fchargingcnt_, schargingcnt_, distance_;

		public String getId() { return id_; }
		public String getName() { return name_; }
		public String getSvcid() { return svcid_; }
		public String getSvcname() { return svcname_; }
		public String getAddrDoro() { return addrDoro_; }
		public String getAddrJibun() { return addrJibun_; }
		public COORD getCoord() { return coord_; }
		public int getChformatValue() { return chformat_; }
		public int getChtypeValue() { return chtype_; }
		public int getCurrentstateValue() { return currentstate_; }
		public String getOpentime() { return opentime_; }
		public String getElapsetime() { return elapsetime_; }
		public boolean getCosttype() { return costtype_; }
		public String getDetailinfo() { return detailinfo_; }
		public int getFastcnt() { return fastcnt_; }
		public int getSlowcnt() { return slowcnt_; }
		public int getMixcnt() { return mixcnt_; }
		public int getConcentcnt() { return concentcnt_; }
		public int getFchargingcnt() { return fchargingcnt_; }
		public int getSchargingcnt() { return schargingcnt_; }
		public int getDistance() { return distance_; }

		public static CHARGESTATION parseFrom(CodedInputStream input) throws IOException {
			CHARGESTATION m = new CHARGESTATION();
			int tag;
			while ((tag = input.readTag()) != 0) {
				switch (number(tag)) {
					case 1: m.id_ = input.readString(); break;
					case 2: m.name_ = input.readString(); break;
					case 3: m.svcid_ = input.readString(); break;
					case 4: m.svcname_ = input.readString(); break;
					case 5: m.addrDoro_ = input.readString(); break;
					case 6: m.addrJibun_ = input.readString(); break;
					// Parsed from its own byte stream, like the stations in RES_BODY_EV_SCH.
					case 7: m.coord_ = COORD.parseFrom(input.readBytes().newCodedInput()); break;
					case 8: m.chformat_ = input.readEnum(); break;
					case 9: m.chtype_ = input.readEnum(); break;
					case 10: m.currentstate_ = input.readEnum(); break;
					case 11: m.opentime_ = input.readString(); break;
					case 12: m.elapsetime_ = input.readString(); break;
					case 13: m.costtype_ = input.readBool(); break;
					case 14: m.detailinfo_ = input.readString(); break;
					case 15: m.fastcnt_ = input.readInt32(); break;
					case 16: m.slowcnt_ = input.readInt32(); break;
					case 17: m.mixcnt_ = input.readInt32(); break;
					case 18: m.concentcnt_ = input.readInt32(); break;
					case 19: m.fchargingcnt_ = input.readInt32(); break;
					case 20: m.schargingcnt_ = input.readInt32(); break;
					case 21: m.distance_ = input.readInt32(); break;
					// Each unknown field is skipped whole according to its wire type, so later
					// fields still line up.
					default: input.skipField(tag);
				}
			}
			return m;
		}
	}
}
