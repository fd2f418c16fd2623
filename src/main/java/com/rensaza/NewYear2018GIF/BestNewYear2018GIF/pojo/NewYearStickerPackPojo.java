/*
 * Carries one sticker pack's metadata and its stickers between Android components as a Parcelable.
 * The public constructor fills the eight string fields, callers then append stickers to the
 * pre-made list, and the added flag is set separately. writeToParcel and the private Parcel
 * constructor must agree on one order: the eight strings, then the typed sticker list, then one
 * flag byte. The nested Sticker parcels its file name and then its emoji list in the same paired
 * way, and the pack's list is rebuilt through Sticker.CREATOR.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** One sticker pack, as WhatsApp's sticker protocol describes it. */
public class NewYearStickerPackPojo implements Parcelable {
    public final String identifier;
    public final String name;
    public final String publisher;
    public final String trayImageFile;
    public final String publisherEmail;
    public final String publisherWebsite;
    public final String privacyPolicyWebsite;
    public final String licenseAgreementWebsite;
    /**
     * Final and created here, so stickers are added to this list instead of it being replaced. The
     * Parcel constructor fills it in place.
     */
    public final List<Sticker> stickers = new ArrayList<>();
    private boolean addedToWhatsApp;

    public NewYearStickerPackPojo(String identifier, String name, String publisher, String trayImageFile, String publisherEmail, String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    private NewYearStickerPackPojo(Parcel in) {
        // Reads the eight strings in exactly the order writeToParcel writes them. Swapping any two
        // would silently exchange field values rather than fail.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        // Must come after the strings, because the list was written after them. Each element is
        // rebuilt with Sticker.CREATOR.
        in.readTypedList(stickers, Sticker.CREATOR);
        // Any nonzero byte reads as true, matching the 1 or 0 written at the end of writeToParcel.
        addedToWhatsApp = in.readByte() != 0;
    }

    public void setAddedToWhatsApp(boolean added) {
        addedToWhatsApp = added;
    }

    public boolean isAddedToWhatsApp() {
        return addedToWhatsApp;
    }

    public static final Creator<NewYearStickerPackPojo> CREATOR = new Creator<NewYearStickerPackPojo>() {
        @Override
        public NewYearStickerPackPojo createFromParcel(Parcel in) {
            return new NewYearStickerPackPojo(in);
        }

        @Override
        public NewYearStickerPackPojo[] newArray(int size) {
            return new NewYearStickerPackPojo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicyWebsite);
        dest.writeString(licenseAgreementWebsite);
        // Writes each sticker through its own writeToParcel, which is why Sticker must also be
        // Parcelable.
        dest.writeTypedList(stickers);
        dest.writeByte((byte) (addedToWhatsApp ? 1 : 0));
    }

    /** One sticker of a pack: its image file and its emojis. */
    public static class Sticker implements Parcelable {
        public final String imageFileName;
        public final List<String> emojis;

        public Sticker(String imageFileName, List<String> emojis) {
            this.imageFileName = imageFileName;
            this.emojis = emojis;
        }

        /**
         * Reads back the file name and then the emoji list, the same order writeToParcel uses.
         */
        private Sticker(Parcel in) {
            imageFileName = in.readString();
            emojis = in.createStringArrayList();
        }

        public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
            @Override
            public Sticker createFromParcel(Parcel in) {
                return new Sticker(in);
            }

            @Override
            public Sticker[] newArray(int size) {
                return new Sticker[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageFileName);
            dest.writeStringList(emojis);
        }
    }
}
