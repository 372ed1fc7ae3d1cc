/*
 * Moves a TransAddMttrs through an Android Parcel. writeToParcel and CREATOR each start a fresh
 * IdentityCollection, and then the static write and read walk the same fixed field order: thirteen
 * strings from sn to prvnbeEqpmn, followed by the totalCount int. The identity collection lets one
 * instance that appears twice in a parcel be written once and rebuilt as one shared object. Any
 * field added to TransAddMttrs must be added to both methods at the same position, or every later
 * field is read from the wrong slot.
 */
package biz.velmeno.anavi.tmsdg;

import android.os.Parcelable;

/**
 * Parceler's form of TransAddMttrs, written like the other checked-in X$$Parcelable classes.
 */
public class TransAddMttrs$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<TransAddMttrs> {

	/**
	 * The wrapped object, which getParcel hands back unchanged.
	 */
	private TransAddMttrs transAddMttrs$$0;

	public TransAddMttrs$$Parcelable(TransAddMttrs transAddMttrs$$2) {
		transAddMttrs$$0 = transAddMttrs$$2;
	}

	@Override
	public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
		// A new IdentityCollection per call limits instance sharing to this one parcel.
		write(transAddMttrs$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
	}

	public static void write(TransAddMttrs transAddMttrs$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
		int identity$$0 = identityMap$$0.getKey(transAddMttrs$$1);
		// An entry already written in this parcel is written only as its key, so the same instance
		// listed twice comes back as one shared instance.
		if (identity$$0 != -1) {
			parcel$$1.writeInt(identity$$0);
		} else {
			// On first sight, put assigns a new key, which is written before the fields. A second
			// write of the same instance emits only that key.
			parcel$$1.writeInt(identityMap$$0.put(transAddMttrs$$1));
			parcel$$1.writeString(transAddMttrs$$1.sn);
			parcel$$1.writeString(transAddMttrs$$1.groupSn);
			parcel$$1.writeString(transAddMttrs$$1.dgstNo);
			parcel$$1.writeString(transAddMttrs$$1.casNo);
			parcel$$1.writeString(transAddMttrs$$1.mttrClCd);
			parcel$$1.writeString(transAddMttrs$$1.mttrNm);
			parcel$$1.writeString(transAddMttrs$$1.mttrEngNm);
			parcel$$1.writeString(transAddMttrs$$1.unNo);
			parcel$$1.writeString(transAddMttrs$$1.div);
			parcel$$1.writeString(transAddMttrs$$1.ldg);
			parcel$$1.writeString(transAddMttrs$$1.unitCd);
			parcel$$1.writeString(transAddMttrs$$1.cont);
			parcel$$1.writeString(transAddMttrs$$1.prvnbeEqpmn);
			parcel$$1.writeInt(transAddMttrs$$1.totalCount);
		}
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the contents flag is 0.
		return 0;
	}

	@Override
	public TransAddMttrs getParcel() {
		return transAddMttrs$$0;
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild the wrapper.
	 */
	public static final Parcelable.Creator<TransAddMttrs$$Parcelable> CREATOR = new Parcelable.Creator<TransAddMttrs$$Parcelable>() {
		@Override
		public TransAddMttrs$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
			return new TransAddMttrs$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
		}

		@Override
		public TransAddMttrs$$Parcelable[] newArray(int size) {
			return new TransAddMttrs$$Parcelable[size];
		}
	};

	public static TransAddMttrs read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
		int identity$$2 = parcel$$3.readInt();
		if (identityMap$$1.containsKey(identity$$2)) {
			// A reserved key means that object's fields are still being read, so reaching it again
			// would need an object that is not finished yet.
			if (identityMap$$1.isReserved(identity$$2))
				throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			return (TransAddMttrs) identityMap$$1.get(identity$$2);
		} else {
			// Register the instance before reading its fields, as TransAdd does.
			int size$$0 = identityMap$$1.reserve();
			TransAddMttrs transAddMttrs$$3 = new TransAddMttrs();
			identityMap$$1.put(size$$0, transAddMttrs$$3);
			// Fields are read in exactly the order write emits them.
			transAddMttrs$$3.sn = parcel$$3.readString();
			transAddMttrs$$3.groupSn = parcel$$3.readString();
			transAddMttrs$$3.dgstNo = parcel$$3.readString();
			transAddMttrs$$3.casNo = parcel$$3.readString();
			transAddMttrs$$3.mttrClCd = parcel$$3.readString();
			transAddMttrs$$3.mttrNm = parcel$$3.readString();
			transAddMttrs$$3.mttrEngNm = parcel$$3.readString();
			transAddMttrs$$3.unNo = parcel$$3.readString();
			transAddMttrs$$3.div = parcel$$3.readString();
			transAddMttrs$$3.ldg = parcel$$3.readString();
			transAddMttrs$$3.unitCd = parcel$$3.readString();
			transAddMttrs$$3.cont = parcel$$3.readString();
			transAddMttrs$$3.prvnbeEqpmn = parcel$$3.readString();
			transAddMttrs$$3.totalCount = parcel$$3.readInt();
			// Also store it under the key read from the parcel.
			identityMap$$1.put(identity$$2, transAddMttrs$$3);
			return transAddMttrs$$3;
		}
	}

}
