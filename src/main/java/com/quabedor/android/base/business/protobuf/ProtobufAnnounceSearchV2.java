/*
 * Holds one search request message with sixteen fields (eleven optional strings, three repeated
 * string lists and two optional booleans) and converts it to and from the protocol buffer wire
 * format. An immutable AnnounceSearchV2 comes either from its private stream constructor, reached
 * through PARSER and the static parseFrom methods, or from Builder.buildPartial, which copies the
 * builder's fields and remaps its presence bits. The message and its Builder each keep presence in
 * a private bitField0_ int, but with different layouts: the message gives the three lists no bit,
 * while the builder gives every field one. The outer static block builds the file descriptor and
 * the field accessor table that reflection and both getDescriptor methods read, so it must run
 * before either is used.
 */
package com.quabedor.android.base.business.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

/**
 * Holder class with a private constructor, so it is never instantiated; it only carries the
 * message types and the file-level descriptor state.
 */
public final class ProtobufAnnounceSearchV2 {
    private ProtobufAnnounceSearchV2() {}

    /**
     * Adds nothing to the registry, since no extensions are declared in this class.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {}

    /**
     * Read-only view shared by the message and its Builder, so code can read either one through
     * the same calls. Each singular field has a has method that reports presence apart from the
     * getter, which returns the default ("" or false) when unset. Each list has List, count,
     * indexed String and indexed ByteString readers over the same elements.
     */
    public interface AnnounceSearchV2OrBuilder
            extends MessageOrBuilder {

        /**
         * False both when the field was never set and after it is cleared; getTransactionType
         * still returns "" in that case.
         */
        boolean hasTransactionType();

        String getTransactionType();

        /**
         * UTF-8 bytes of the same value, the form that is written to the wire.
         */
        ByteString getTransactionTypeBytes();

        /**
         * Lists carry no has method; an empty list and an unset list are the same thing.
         */
        List<String> getLocalisationsList();

        int getLocalisationsCount();

        String getLocalisations(int index);

        /**
         * Reads the element at index as raw bytes; an index outside 0..count-1 fails in the
         * underlying list.
         */
        ByteString getLocalisationsBytes(int index);

        boolean hasLongitude();

        String getLongitude();

        ByteString getLongitudeBytes();

        boolean hasLatitude();

        String getLatitude();

        ByteString getLatitudeBytes();

        boolean hasRadius();

        String getRadius();

        ByteString getRadiusBytes();

        List<String> getBienTypesList();

        int getBienTypesCount();

        String getBienTypes(int index);

        ByteString getBienTypesBytes(int index);

        boolean hasMinNbPieces();

        String getMinNbPieces();

        ByteString getMinNbPiecesBytes();

        boolean hasMaxNbPieces();

        String getMaxNbPieces();

        ByteString getMaxNbPiecesBytes();

        boolean hasMinBudget();

        String getMinBudget();

        ByteString getMinBudgetBytes();

        boolean hasMaxBudget();

        String getMaxBudget();

        ByteString getMaxBudgetBytes();

        boolean hasMinSurface();

        String getMinSurface();

        ByteString getMinSurfaceBytes();

        boolean hasMaxSurface();

        String getMaxSurface();

        ByteString getMaxSurfaceBytes();

        boolean hasKeywords();

        String getKeywords();

        ByteString getKeywordsBytes();

        /**
         * withPictures and furnished are the only boolean fields; both read as false when unset.
         */
        boolean hasWithPictures();

        boolean getWithPictures();

        List<String> getOptionsList();

        int getOptionsCount();

        String getOptions(int index);

        ByteString getOptionsBytes(int index);

        boolean hasFurnished();

        boolean getFurnished();
    }
    /**
     * Message value with no setters. Its only writes after construction are the getters swapping a
     * field between its String and ByteString forms and the two memo fields. Fields are filled by
     * the parsing constructor or by Builder.buildPartial.
     */
    public static final class AnnounceSearchV2 extends
            GeneratedMessage implements AnnounceSearchV2OrBuilder {
        /**
         * Used by Builder.buildPartial, which assigns every field and bitField0_ itself
         * afterwards; only the unknown fields are taken from the builder here.
         */
        private AnnounceSearchV2(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        /**
         * Used only to create the default instance in the static block, where initFields then
         * supplies the field defaults.
         */
        private AnnounceSearchV2(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

        /**
         * Shared empty message: every has method is false and every list is empty.
         * Builder.mergeFrom returns early when given this exact object.
         */
        private static final AnnounceSearchV2 defaultInstance;
        public static AnnounceSearchV2 getDefaultInstance() {
            return defaultInstance;
        }

        public AnnounceSearchV2 getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Fields read from the wire whose tags this class does not handle; writeTo and
         * getSerializedSize include them so they survive a parse and re-write.
         */
        private final UnknownFieldSet unknownFields;
        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Reads tags until tag 0, which marks end of input, or until parseUnknownField returns
         * false. Each tag is (field number << 3) | wire type: 10 = 1<<3|2 is field 1
         * length-delimited, 112 = 14<<3|0 is field 14 as a varint, and 128 = 16<<3|0 is field 16.
         * When a singular field appears twice, the later value wins; list fields append each
         * occurrence.
         */
        private AnnounceSearchV2(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults first, so any field absent from the input reads as "" or false, and lists
            // read as the shared EMPTY list.
            initFields();
            // Marks which of the three lists has been given its own LazyStringArrayList during
            // this parse. Its bits 0x2, 0x20 and 0x4000 follow the builder's layout and live apart
            // from bitField0_, so the 0x20 used here for bienTypes does not clash with the 0x20
            // has-bit that case 66 sets for maxNbPieces.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Unrecognised tags are copied into the unknown-field builder.
                        // parseUnknownField returns false on an end-group tag, which also stops
                        // the loop.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // Message has-bit 0x1; readBytes keeps the raw bytes, and conversion
                            // to String waits until a getter needs it.
                            bitField0_ |= 0x00000001;
                            transactionType_ = input.readBytes();
                            break;
                        }
                        case 18: {
                            // The first element for this list replaces the shared EMPTY list from
                            // initFields with a fresh list, so adding never touches a list that
                            // other instances also hold.
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                localisations_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            // Each occurrence of tag 18 appends one element, so repeated
                            // localisations keep their wire order, duplicates included.
                            localisations_.add(input.readBytes());
                            break;
                        }
                        case 26: {
                            // Longitude takes message bit 0x2 because localisations has no
                            // has-bit; in the builder the same field uses 0x4.
                            bitField0_ |= 0x00000002;
                            longitude_ = input.readBytes();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000004;
                            latitude_ = input.readBytes();
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000008;
                            radius_ = input.readBytes();
                            break;
                        }
                        case 50: {
                            // Same fresh-list step for bienTypes, tracked by mutable bit 0x20.
                            if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                                bienTypes_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 0x00000020;
                            }
                            bienTypes_.add(input.readBytes());
                            break;
                        }
                        case 58: {
                            // Message bits from here on sit one or two places below the builder's:
                            // minNbPieces is 0x10 here and 0x40 in Builder.
                            bitField0_ |= 0x00000010;
                            minNbPieces_ = input.readBytes();
                            break;
                        }
                        case 66: {
                            bitField0_ |= 0x00000020;
                            maxNbPieces_ = input.readBytes();
                            break;
                        }
                        case 74: {
                            bitField0_ |= 0x00000040;
                            minBudget_ = input.readBytes();
                            break;
                        }
                        case 82: {
                            bitField0_ |= 0x00000080;
                            maxBudget_ = input.readBytes();
                            break;
                        }
                        case 90: {
                            bitField0_ |= 0x00000100;
                            minSurface_ = input.readBytes();
                            break;
                        }
                        case 98: {
                            bitField0_ |= 0x00000200;
                            maxSurface_ = input.readBytes();
                            break;
                        }
                        case 106: {
                            bitField0_ |= 0x00000400;
                            keywords_ = input.readBytes();
                            break;
                        }
                        case 112: {
                            bitField0_ |= 0x00000800;
                            // Wire type 0, read as a varint; any nonzero value reads as true.
                            withPictures_ = input.readBool();
                            break;
                        }
                        case 122: {
                            // Same fresh-list step for options, tracked by mutable bit 0x4000.
                            if (!((mutable_bitField0_ & 0x00004000) == 0x00004000)) {
                                options_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 0x00004000;
                            }
                            options_.add(input.readBytes());
                            break;
                        }
                        case 128: {
                            // Tag 128 needs two varint bytes because it is not below 128, but
                            // readTag returns it as a single int like the others.
                            bitField0_ |= 0x00001000;
                            furnished_ = input.readBool();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message, so Builder.mergeFrom(CodedInputStream, ...)
                // can merge what was read before the failure and then rethrow.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are rethrown as InvalidProtocolBufferException carrying the
                // same partial message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // The finally block runs on success and on failure alike, so even a partial
                // message ends up with read-only lists and built unknown fields. Only lists that
                // received elements are wrapped; the others stay the shared EMPTY list.
                if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                    localisations_ = new UnmodifiableLazyStringList(localisations_);
                }
                if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                    bienTypes_ = new UnmodifiableLazyStringList(bienTypes_);
                }
                if (((mutable_bitField0_ & 0x00004000) == 0x00004000)) {
                    options_ = new UnmodifiableLazyStringList(options_);
                }
                this.unknownFields = unknownFields.build();
                // Library hook for extension fields; this class declares none.
                makeExtensionsImmutable();
            }
        }
        /**
         * Returns the descriptor stored by the outer static block's assigner; before that block
         * runs, it would be null.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return com.quabedor.android.base.business.protobuf.ProtobufAnnounceSearchV2.internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearchV2_descriptor;
        }

        /**
         * Reflection table built in the outer static block. ensureFieldAccessorsInitialized binds
         * its accessor names to the methods of both classes the first time it is asked.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return com.quabedor.android.base.business.protobuf.ProtobufAnnounceSearchV2.internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearchV2_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            AnnounceSearchV2.class, AnnounceSearchV2.Builder.class);
        }

        /**
         * parsePartialFrom runs the stream constructor. The parseFrom and parseDelimitedFrom
         * methods that AbstractParser builds on it also check isInitialized, which is always true
         * here, so full and partial parses give the same result.
         */
        public static Parser<AnnounceSearchV2> PARSER =
                new AbstractParser<AnnounceSearchV2>() {
                    public AnnounceSearchV2 parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new AnnounceSearchV2(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<AnnounceSearchV2> getParserForType() {
            return PARSER;
        }

        /**
         * Message presence bits: 0x1 transactionType, 0x2 longitude, 0x4 latitude, 0x8 radius,
         * 0x10 minNbPieces, 0x20 maxNbPieces, 0x40 minBudget, 0x80 maxBudget, 0x100 minSurface,
         * 0x200 maxSurface, 0x400 keywords, 0x800 withPictures, 0x1000 furnished. Lists take no
         * bit.
         */
        private int bitField0_;
        public static final int TRANSACTIONTYPE_FIELD_NUMBER = 1;
        /**
         * Holds a String or a ByteString; the two getters below switch it to whichever form was
         * last asked for.
         */
        private Object transactionType_;
        public boolean hasTransactionType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * Decodes the bytes, but caches the String only when they are valid UTF-8. Invalid bytes
         * are kept as they are, so getTransactionTypeBytes and writeTo still return the original
         * bytes and not the replacement-character text.
         */
        public String getTransactionType() {
            Object ref = transactionType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    transactionType_ = s;
                }
                return s;
            }
        }
        /**
         * Encodes a cached String once and stores the ByteString in its place; a later
         * getTransactionType decodes it again.
         */
        public ByteString
        getTransactionTypeBytes() {
            Object ref = transactionType_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                transactionType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int LOCALISATIONS_FIELD_NUMBER = 2;
        /**
         * After construction this is either the shared EMPTY list or an
         * UnmodifiableLazyStringList, and getLocalisationsList returns it directly without
         * copying.
         */
        private LazyStringList localisations_;
        public List<String>
        getLocalisationsList() {
            return localisations_;
        }
        public int getLocalisationsCount() {
            return localisations_.size();
        }
        public String getLocalisations(int index) {
            return localisations_.get(index);
        }
        public ByteString
        getLocalisationsBytes(int index) {
            // Returns the element's bytes; LazyStringList converts between String and bytes per
            // element as needed.
            return localisations_.getByteString(index);
        }

        public static final int LONGITUDE_FIELD_NUMBER = 3;
        private Object longitude_;
        public boolean hasLongitude() {
            // Message bit 0x2; the builder tracks longitude in 0x4.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * Same String/ByteString caching as getTransactionType: the String is cached only for
         * valid UTF-8.
         */
        public String getLongitude() {
            Object ref = longitude_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    longitude_ = s;
                }
                return s;
            }
        }
        public ByteString
        getLongitudeBytes() {
            Object ref = longitude_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                longitude_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int LATITUDE_FIELD_NUMBER = 4;
        private Object latitude_;
        public boolean hasLatitude() {
            // Message bit 0x4; the builder uses 0x8.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        public String getLatitude() {
            Object ref = latitude_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    latitude_ = s;
                }
                return s;
            }
        }
        public ByteString
        getLatitudeBytes() {
            Object ref = latitude_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                latitude_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int RADIUS_FIELD_NUMBER = 5;
        private Object radius_;
        public boolean hasRadius() {
            // Message bit 0x8; the builder uses 0x10.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * Radius is kept as text like the other range filters; this class never parses it as a
         * number.
         */
        public String getRadius() {
            Object ref = radius_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    radius_ = s;
                }
                return s;
            }
        }
        public ByteString
        getRadiusBytes() {
            Object ref = radius_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                radius_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int BIENTYPES_FIELD_NUMBER = 6;
        /**
         * Same read-only-or-EMPTY rule as localisations_; tag 50 on the wire.
         */
        private LazyStringList bienTypes_;
        public List<String>
        getBienTypesList() {
            return bienTypes_;
        }
        public int getBienTypesCount() {
            return bienTypes_.size();
        }
        public String getBienTypes(int index) {
            return bienTypes_.get(index);
        }
        public ByteString
        getBienTypesBytes(int index) {
            return bienTypes_.getByteString(index);
        }

        public static final int MINNBPIECES_FIELD_NUMBER = 7;
        private Object minNbPieces_;
        public boolean hasMinNbPieces() {
            // Message bit 0x10; the builder uses 0x40.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        public String getMinNbPieces() {
            Object ref = minNbPieces_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    minNbPieces_ = s;
                }
                return s;
            }
        }
        public ByteString
        getMinNbPiecesBytes() {
            Object ref = minNbPieces_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                minNbPieces_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int MAXNBPIECES_FIELD_NUMBER = 8;
        private Object maxNbPieces_;
        public boolean hasMaxNbPieces() {
            // Message bit 0x20; the builder uses 0x80.
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        public String getMaxNbPieces() {
            Object ref = maxNbPieces_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    maxNbPieces_ = s;
                }
                return s;
            }
        }
        public ByteString
        getMaxNbPiecesBytes() {
            Object ref = maxNbPieces_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                maxNbPieces_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int MINBUDGET_FIELD_NUMBER = 9;
        private Object minBudget_;
        public boolean hasMinBudget() {
            // Message bit 0x40; the builder uses 0x100.
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
         * Kept as a string; any numeric meaning or range check is left to the code that reads it.
         */
        public String getMinBudget() {
            Object ref = minBudget_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    minBudget_ = s;
                }
                return s;
            }
        }
        public ByteString
        getMinBudgetBytes() {
            Object ref = minBudget_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                minBudget_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int MAXBUDGET_FIELD_NUMBER = 10;
        private Object maxBudget_;
        public boolean hasMaxBudget() {
            // Message bit 0x80; the builder uses 0x200.
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        public String getMaxBudget() {
            Object ref = maxBudget_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    maxBudget_ = s;
                }
                return s;
            }
        }
        public ByteString
        getMaxBudgetBytes() {
            Object ref = maxBudget_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                maxBudget_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int MINSURFACE_FIELD_NUMBER = 11;
        private Object minSurface_;
        public boolean hasMinSurface() {
            // Message bit 0x100; the builder uses 0x400.
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        public String getMinSurface() {
            Object ref = minSurface_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    minSurface_ = s;
                }
                return s;
            }
        }
        public ByteString
        getMinSurfaceBytes() {
            Object ref = minSurface_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                minSurface_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int MAXSURFACE_FIELD_NUMBER = 12;
        private Object maxSurface_;
        public boolean hasMaxSurface() {
            // Message bit 0x200; the builder uses 0x800.
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }
        public String getMaxSurface() {
            Object ref = maxSurface_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    maxSurface_ = s;
                }
                return s;
            }
        }
        public ByteString
        getMaxSurfaceBytes() {
            Object ref = maxSurface_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                maxSurface_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int KEYWORDS_FIELD_NUMBER = 13;
        private Object keywords_;
        public boolean hasKeywords() {
            // Message bit 0x400; the builder uses 0x1000.
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }
        public String getKeywords() {
            Object ref = keywords_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    keywords_ = s;
                }
                return s;
            }
        }
        public ByteString
        getKeywordsBytes() {
            Object ref = keywords_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                keywords_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int WITHPICTURES_FIELD_NUMBER = 14;
        private boolean withPictures_;
        public boolean hasWithPictures() {
            // Message bit 0x800; the builder uses 0x2000. getWithPictures returns false both when
            // unset and when set to false, so only this method tells the two apart.
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }
        public boolean getWithPictures() {
            return withPictures_;
        }

        public static final int OPTIONS_FIELD_NUMBER = 15;
        /**
         * Same read-only-or-EMPTY rule as localisations_; tag 122 on the wire.
         */
        private LazyStringList options_;
        public List<String>
        getOptionsList() {
            return options_;
        }
        public int getOptionsCount() {
            return options_.size();
        }
        public String getOptions(int index) {
            return options_.get(index);
        }
        public ByteString
        getOptionsBytes(int index) {
            return options_.getByteString(index);
        }

        public static final int FURNISHED_FIELD_NUMBER = 16;
        private boolean furnished_;
        public boolean hasFurnished() {
            // Message bit 0x1000; the builder uses 0x8000.
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }
        public boolean getFurnished() {
            return furnished_;
        }

        /**
         * Sets every field to its default. It is called at the start of the parsing constructor
         * and for the default instance; bitField0_ is left alone, so it stays 0 unless the parse
         * sets bits.
         */
        private void initFields() {
            transactionType_ = "";
            localisations_ = LazyStringArrayList.EMPTY;
            longitude_ = "";
            latitude_ = "";
            radius_ = "";
            bienTypes_ = LazyStringArrayList.EMPTY;
            minNbPieces_ = "";
            maxNbPieces_ = "";
            minBudget_ = "";
            maxBudget_ = "";
            minSurface_ = "";
            maxSurface_ = "";
            keywords_ = "";
            withPictures_ = false;
            options_ = LazyStringArrayList.EMPTY;
            furnished_ = false;
        }
        /**
         * -1 means not yet checked and 1 means initialized. With no required fields the check
         * always ends at 1, and later calls return the memo.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes set singular fields and every list element in field-number order, then the
         * unknown fields. getSerializedSize is called first so the size memo is filled before any
         * bytes go out.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getTransactionTypeBytes());
            }
            // Lists have no presence bit, so every element is written under the same tag; an empty
            // list writes nothing.
            for (int i = 0; i < localisations_.size(); i++) {
                output.writeBytes(2, localisations_.getByteString(i));
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(3, getLongitudeBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(4, getLatitudeBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(5, getRadiusBytes());
            }
            for (int i = 0; i < bienTypes_.size(); i++) {
                output.writeBytes(6, bienTypes_.getByteString(i));
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(7, getMinNbPiecesBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(8, getMaxNbPiecesBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(9, getMinBudgetBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBytes(10, getMaxBudgetBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeBytes(11, getMinSurfaceBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeBytes(12, getMaxSurfaceBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeBytes(13, getKeywordsBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                // Written only when the has-bit is set, so an explicit false is still sent, while
                // an unset value is not.
                output.writeBool(14, withPictures_);
            }
            for (int i = 0; i < options_.size(); i++) {
                output.writeBytes(15, options_.getByteString(i));
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeBool(16, furnished_);
            }
            // Unknown fields go last, after all known fields.
            getUnknownFields().writeTo(output);
        }

        /**
         * -1 means not yet computed. The message cannot change content after construction, so the
         * size is computed once and reused.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // computeBytesSize counts the tag, the length varint and the bytes: a transactionType
            // of "ab" costs 1 + 1 + 2 = 4 bytes.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, getTransactionTypeBytes());
            }
            {
                // Element sizes without tags, plus one tag byte each, because tags 18, 50 and 122
                // are all below 128 and fit in one varint byte. For localisations ["x", "yz"]:
                // (1+1) + (1+2) = 5, plus 2 tag bytes = 7.
                int dataSize = 0;
                for (int i = 0; i < localisations_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeBytesSizeNoTag(localisations_.getByteString(i));
                }
                size += dataSize;
                // The factor 1 is the per-element tag length; a list field renumbered to 16 or
                // higher would need 2 here.
                size += 1 * getLocalisationsList().size();
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getLongitudeBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getLatitudeBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getRadiusBytes());
            }
            {
                int dataSize = 0;
                for (int i = 0; i < bienTypes_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeBytesSizeNoTag(bienTypes_.getByteString(i));
                }
                size += dataSize;
                size += 1 * getBienTypesList().size();
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(7, getMinNbPiecesBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeBytesSize(8, getMaxNbPiecesBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBytesSize(9, getMinBudgetBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeBytesSize(10, getMaxBudgetBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeBytesSize(11, getMinSurfaceBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeBytesSize(12, getMaxSurfaceBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream
                        .computeBytesSize(13, getKeywordsBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                // Field 14: one tag byte (112) plus one value byte = 2 bytes.
                size += CodedOutputStream
                        .computeBoolSize(14, withPictures_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < options_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeBytesSizeNoTag(options_.getByteString(i));
                }
                size += dataSize;
                size += 1 * getOptionsList().size();
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                // Field 16 has a two-byte tag (128), so furnished costs 3 bytes; computeBoolSize
                // derives the tag length from the field number.
                size += CodedOutputStream
                        .computeBoolSize(16, furnished_);
            }
            // Unknown fields add their own size, matching the bytes that writeTo appends.
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization goes through writeReplace, which hands the object to
         * GeneratedMessage's replacement instead of writing these fields directly.
         */
        private static final long serialVersionUID = 0L;
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Each parseFrom overload delegates to PARSER. The ByteString and byte[] forms report only
         * InvalidProtocolBufferException; the stream forms can also throw IOException.
         */
        public static AnnounceSearchV2 parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static AnnounceSearchV2 parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static AnnounceSearchV2 parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static AnnounceSearchV2 parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static AnnounceSearchV2 parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static AnnounceSearchV2 parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first, then parses exactly that many bytes, so several
         * messages can follow one another on one stream.
         */
        public static AnnounceSearchV2 parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static AnnounceSearchV2 parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Reads from the current position until tag 0 or a group end, so the caller controls where
         * the message stops.
         */
        public static AnnounceSearchV2 parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static AnnounceSearchV2 parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New empty builder; every field is unset.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Copies prototype into a fresh builder through mergeFrom; the default instance yields an
         * empty builder because of mergeFrom's early return.
         */
        public static Builder newBuilder(AnnounceSearchV2 prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        /**
         * Builder starting from this message's values. It shares this message's read-only lists
         * until the first list edit copies them.
         */
        public Builder toBuilder() { return newBuilder(this); }

        /**
         * Used by the library when this message is edited as part of a parent builder; the parent
         * is handed to the Builder's constructor.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of the message. Its bitField0_ holds one bit per field in
         * field-number order, 0x1 for transactionType up to 0x8000 for furnished. For the three
         * lists (0x2, 0x20, 0x4000) the bit means the list is this builder's own mutable copy, not
         * that the field is present.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements AnnounceSearchV2OrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return com.quabedor.android.base.business.protobuf.ProtobufAnnounceSearchV2.internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearchV2_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return com.quabedor.android.base.business.protobuf.ProtobufAnnounceSearchV2.internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearchV2_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                AnnounceSearchV2.class, AnnounceSearchV2.Builder.class);
            }

            private Builder() {
                // Builder fields start at their declared defaults, so nothing more is set up here.
                maybeForceBuilderInitialization();
            }

            /**
             * Constructor for builders nested in a parent; super keeps the parent so that
             * onChanged can notify it.
             */
            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (AnnounceSearchV2.alwaysUseFieldBuilders) {
                }
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field and its bit; super.clear() also drops unknown fields. Lists
             * return to the shared EMPTY list with their mutable bit cleared, so the next add
             * copies first.
             */
            public Builder clear() {
                super.clear();
                transactionType_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                localisations_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000002);
                longitude_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                latitude_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                radius_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                bienTypes_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000020);
                minNbPieces_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                maxNbPieces_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                minBudget_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                maxBudget_ = "";
                bitField0_ = (bitField0_ & ~0x00000200);
                minSurface_ = "";
                bitField0_ = (bitField0_ & ~0x00000400);
                maxSurface_ = "";
                bitField0_ = (bitField0_ & ~0x00000800);
                keywords_ = "";
                bitField0_ = (bitField0_ & ~0x00001000);
                withPictures_ = false;
                bitField0_ = (bitField0_ & ~0x00002000);
                options_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00004000);
                furnished_ = false;
                bitField0_ = (bitField0_ & ~0x00008000);
                return this;
            }

            /**
             * Snapshot through buildPartial, merged into a new builder. buildPartial also turns
             * this builder's lists read-only, so the two builders share them until either one
             * edits a list and copies it.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return com.quabedor.android.base.business.protobuf.ProtobufAnnounceSearchV2.internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearchV2_descriptor;
            }

            public AnnounceSearchV2 getDefaultInstanceForType() {
                return AnnounceSearchV2.getDefaultInstance();
            }

            /**
             * Returns buildPartial's result unchecked, since there are no required fields that
             * could be missing.
             */
            public AnnounceSearchV2 build() {
                AnnounceSearchV2 result = buildPartial();
                return result;
            }

            /**
             * Copies every field into a new message and turns the builder's bit layout into the
             * message's. Example: builder bits 0x4 (longitude) | 0x1000 (keywords) become message
             * bits 0x2 | 0x400 = 0x402. List bits are not carried over.
             */
            public AnnounceSearchV2 buildPartial() {
                AnnounceSearchV2 result = new AnnounceSearchV2(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // transactionType keeps bit 0x1 in both layouts; every later singular field moves
                // down because the lists' bits are dropped.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.transactionType_ = transactionType_;
                // A list this builder owns is wrapped read-only and given to the message, and its
                // mutable bit is cleared. A later builder edit then calls ensure...IsMutable,
                // which copies the list, so the built message never sees that change.
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    localisations_ = new UnmodifiableLazyStringList(
                            localisations_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.localisations_ = localisations_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.longitude_ = longitude_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.latitude_ = latitude_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.radius_ = radius_;
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    bienTypes_ = new UnmodifiableLazyStringList(
                            bienTypes_);
                    bitField0_ = (bitField0_ & ~0x00000020);
                }
                result.bienTypes_ = bienTypes_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.minNbPieces_ = minNbPieces_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.maxNbPieces_ = maxNbPieces_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.minBudget_ = minBudget_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.maxBudget_ = maxBudget_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.minSurface_ = minSurface_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.maxSurface_ = maxSurface_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.keywords_ = keywords_;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.withPictures_ = withPictures_;
                if (((bitField0_ & 0x00004000) == 0x00004000)) {
                    options_ = new UnmodifiableLazyStringList(
                            options_);
                    bitField0_ = (bitField0_ & ~0x00004000);
                }
                result.options_ = options_;
                if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.furnished_ = furnished_;
                // Only presence bits reach the message; the mutable-list bits stay in the builder.
                result.bitField0_ = to_bitField0_;
                // Library hook called after building.
                onBuilt();
                return result;
            }

            /**
             * A message of this type takes the field-by-field merge below; any other Message goes
             * to the inherited descriptor-based merge.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof AnnounceSearchV2) {
                    return mergeFrom((AnnounceSearchV2)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Singular fields that are set in other overwrite this builder's values, and unset
             * ones leave them alone. Lists are appended, and unknown fields are merged last.
             * Merging the default instance returns at once and changes nothing.
             */
            public Builder mergeFrom(AnnounceSearchV2 other) {
                if (other == AnnounceSearchV2.getDefaultInstance()) return this;
                if (other.hasTransactionType()) {
                    bitField0_ |= 0x00000001;
                    // Copies the stored object as it is, String or ByteString, with no conversion.
                    transactionType_ = other.transactionType_;
                    onChanged();
                }
                // An empty list here simply takes other's read-only list and clears the mutable
                // bit, so nothing is copied until this builder edits it. Otherwise the list is
                // copied if needed and other's elements are appended: ["a"] merged with ["b", "c"]
                // gives ["a", "b", "c"], duplicates kept.
                if (!other.localisations_.isEmpty()) {
                    if (localisations_.isEmpty()) {
                        localisations_ = other.localisations_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        ensureLocalisationsIsMutable();
                        localisations_.addAll(other.localisations_);
                    }
                    onChanged();
                }
                if (other.hasLongitude()) {
                    bitField0_ |= 0x00000004;
                    longitude_ = other.longitude_;
                    onChanged();
                }
                if (other.hasLatitude()) {
                    bitField0_ |= 0x00000008;
                    latitude_ = other.latitude_;
                    onChanged();
                }
                if (other.hasRadius()) {
                    bitField0_ |= 0x00000010;
                    radius_ = other.radius_;
                    onChanged();
                }
                if (!other.bienTypes_.isEmpty()) {
                    if (bienTypes_.isEmpty()) {
                        bienTypes_ = other.bienTypes_;
                        bitField0_ = (bitField0_ & ~0x00000020);
                    } else {
                        ensureBienTypesIsMutable();
                        bienTypes_.addAll(other.bienTypes_);
                    }
                    onChanged();
                }
                if (other.hasMinNbPieces()) {
                    bitField0_ |= 0x00000040;
                    minNbPieces_ = other.minNbPieces_;
                    onChanged();
                }
                if (other.hasMaxNbPieces()) {
                    bitField0_ |= 0x00000080;
                    maxNbPieces_ = other.maxNbPieces_;
                    onChanged();
                }
                if (other.hasMinBudget()) {
                    bitField0_ |= 0x00000100;
                    minBudget_ = other.minBudget_;
                    onChanged();
                }
                if (other.hasMaxBudget()) {
                    bitField0_ |= 0x00000200;
                    maxBudget_ = other.maxBudget_;
                    onChanged();
                }
                if (other.hasMinSurface()) {
                    bitField0_ |= 0x00000400;
                    minSurface_ = other.minSurface_;
                    onChanged();
                }
                if (other.hasMaxSurface()) {
                    bitField0_ |= 0x00000800;
                    maxSurface_ = other.maxSurface_;
                    onChanged();
                }
                if (other.hasKeywords()) {
                    bitField0_ |= 0x00001000;
                    keywords_ = other.keywords_;
                    onChanged();
                }
                // Goes through setWithPictures, which sets builder bit 0x2000 and calls onChanged.
                if (other.hasWithPictures()) {
                    setWithPictures(other.getWithPictures());
                }
                if (!other.options_.isEmpty()) {
                    if (options_.isEmpty()) {
                        options_ = other.options_;
                        bitField0_ = (bitField0_ & ~0x00004000);
                    } else {
                        ensureOptionsIsMutable();
                        options_.addAll(other.options_);
                    }
                    onChanged();
                }
                if (other.hasFurnished()) {
                    setFurnished(other.getFurnished());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Always true: the message has no required fields.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a complete message from the stream and merges it into this builder, so fields
             * already set here are overwritten only by fields present in the input.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                AnnounceSearchV2 parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse failure, the fields read before the failure are merged by the
                    // finally block before the exception reaches the caller, so the builder is
                    // left holding partial data.
                    parsedMessage = (AnnounceSearchV2) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Builder bit layout; see the class comment. It must not be confused with the
             * message's compacted layout.
             */
            private int bitField0_;

            private Object transactionType_ = "";
            public boolean hasTransactionType() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * Decodes and always caches the String, even when the bytes are not valid UTF-8. A
             * later getTransactionTypeBytes therefore re-encodes the decoded text, not the
             * original bytes.
             */
            public String getTransactionType() {
                Object ref = transactionType_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref)
                            .toStringUtf8();
                    transactionType_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * Encodes a stored String once and keeps the ByteString until the String getter is
             * called again.
             */
            public ByteString
            getTransactionTypeBytes() {
                Object ref = transactionType_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    transactionType_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * Null is rejected before any state changes; otherwise sets bit 0x1 and tells a parent
             * builder, if any, through onChanged.
             */
            public Builder setTransactionType(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                transactionType_ = value;
                onChanged();
                return this;
            }
            /**
             * Restores the default instance's value, which is "".
             */
            public Builder clearTransactionType() {
                bitField0_ = (bitField0_ & ~0x00000001);
                transactionType_ = getDefaultInstance().getTransactionType();
                onChanged();
                return this;
            }
            /**
             * Stores the bytes without a UTF-8 check; getTransactionType decodes them when first
             * asked.
             */
            public Builder setTransactionTypeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                transactionType_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts as the shared EMPTY list with bit 0x2 clear, so the first add makes a private
             * copy.
             */
            private LazyStringList localisations_ = LazyStringArrayList.EMPTY;
            /**
             * Copy-on-write: replaces the current list, which may be EMPTY or shared with a built
             * message, with a private LazyStringArrayList once, then marks bit 0x2 so later edits
             * skip the copy.
             */
            private void ensureLocalisationsIsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    localisations_ = new LazyStringArrayList(localisations_);
                    bitField0_ |= 0x00000002;
                }
            }
            /**
             * Read-only view of the list object that is current now; if a later edit copies the
             * list, this view no longer follows the builder.
             */
            public List<String>
            getLocalisationsList() {
                return Collections.unmodifiableList(localisations_);
            }
            public int getLocalisationsCount() {
                return localisations_.size();
            }
            public String getLocalisations(int index) {
                return localisations_.get(index);
            }
            public ByteString
            getLocalisationsBytes(int index) {
                return localisations_.getByteString(index);
            }
            /**
             * Copies the list if it is shared, then replaces one element; an index outside
             * 0..count-1 fails in the list.
             */
            public Builder setLocalisations(
                    int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureLocalisationsIsMutable();
                localisations_.set(index, value);
                onChanged();
                return this;
            }
            public Builder addLocalisations(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureLocalisationsIsMutable();
                localisations_.add(value);
                onChanged();
                return this;
            }
            /**
             * Makes the list private first, even when values is empty, then appends each element
             * of values through the inherited addAll helper.
             */
            public Builder addAllLocalisations(
                    Iterable<String> values) {
                ensureLocalisationsIsMutable();
                super.addAll(values, localisations_);
                onChanged();
                return this;
            }
            /**
             * Drops the list in favour of EMPTY and clears the mutable bit; a list handed out
             * earlier is not changed.
             */
            public Builder clearLocalisations() {
                localisations_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000002);
                onChanged();
                return this;
            }
            /**
             * Keeps the bytes as they are; they are decoded only if a String getter asks for that
             * element.
             */
            public Builder addLocalisationsBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureLocalisationsIsMutable();
                localisations_.add(value);
                onChanged();
                return this;
            }

            private Object longitude_ = "";
            public boolean hasLongitude() {
                // Builder bit 0x4; buildPartial maps it to message bit 0x2.
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * Same decode-and-cache as getTransactionType.
             */
            public String getLongitude() {
                Object ref = longitude_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref)
                            .toStringUtf8();
                    longitude_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString
            getLongitudeBytes() {
                Object ref = longitude_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    longitude_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * Null is rejected; sets bit 0x4.
             */
            public Builder setLongitude(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                longitude_ = value;
                onChanged();
                return this;
            }
            /**
             * Clears bit 0x4 and restores "".
             */
            public Builder clearLongitude() {
                bitField0_ = (bitField0_ & ~0x00000004);
                longitude_ = getDefaultInstance().getLongitude();
                onChanged();
                return this;
            }
            public Builder setLongitudeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                longitude_ = value;
                onChanged();
                return this;
            }

            private Object latitude_ = "";
            public boolean hasLatitude() {
                // Builder bit 0x8; maps to message bit 0x4.
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            public String getLatitude() {
                Object ref = latitude_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref)
                            .toStringUtf8();
                    latitude_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString
            getLatitudeBytes() {
                Object ref = latitude_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    latitude_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * Null is rejected; sets bit 0x8.
             */
            public Builder setLatitude(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                latitude_ = value;
                onChanged();
                return this;
            }
            public Builder clearLatitude() {
                bitField0_ = (bitField0_ & ~0x00000008);
                latitude_ = getDefaultInstance().getLatitude();
                onChanged();
                return this;
            }
            public Builder setLatitudeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                latitude_ = value;
                onChanged();
                return this;
            }

            private Object radius_ = "";
            public boolean hasRadius() {
                // Builder bit 0x10; maps to message bit 0x8.
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            public String getRadius() {
                Object ref = radius_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref)
                            .toStringUtf8();
                    radius_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString
            getRadiusBytes() {
                Object ref = radius_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    radius_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * Null is rejected; sets bit 0x10. The text is stored as given, with no numeric check.
             */
            public Builder setRadius(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                radius_ = value;
                onChanged();
                return this;
            }
            public Builder clearRadius() {
                bitField0_ = (bitField0_ & ~0x00000010);
                radius_ = getDefaultInstance().getRadius();
                onChanged();
                return this;
            }
            public Builder setRadiusBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                radius_ = value;
                onChanged();
                return this;
            }

            /**
             * Same copy-on-write scheme as localisations_, using bit 0x20.
             */
            private LazyStringList bienTypes_ = LazyStringArrayList.EMPTY;
            /**
             * Copies the list once, then marks bit 0x20 so later edits write in place.
             */
            private void ensureBienTypesIsMutable() {
                if (!((bitField0_ & 0x00000020) == 0x00000020)) {
                    bienTypes_ = new LazyStringArrayList(bienTypes_);
                    bitField0_ |= 0x00000020;
                }
            }
            /**
             * Read-only view of the list object that is current now; it goes stale if a later edit
             * copies the list.
             */
            public List<String>
            getBienTypesList() {
                return Collections.unmodifiableList(bienTypes_);
            }
            public int getBienTypesCount() {
                return bienTypes_.size();
            }
            public String getBienTypes(int index) {
                return bienTypes_.get(index);
            }
            public ByteString
            getBienTypesBytes(int index) {
                return bienTypes_.getByteString(index);
            }
            public Builder setBienTypes(
                    int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureBienTypesIsMutable();
                bienTypes_.set(index, value);
                onChanged();
                return this;
            }
            /**
             * Null is rejected; copies the list if it is shared, then appends.
             */
            public Builder addBienTypes(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureBienTypesIsMutable();
                bienTypes_.add(value);
                onChanged();
                return this;
            }
            /**
             * Makes the list private first, then appends each element of values through the
             * inherited helper.
             */
            public Builder addAllBienTypes(
                    Iterable<String> values) {
                ensureBienTypesIsMutable();
                super.addAll(values, bienTypes_);
                onChanged();
                return this;
            }
            /**
             * Back to EMPTY with bit 0x20 cleared.
             */
            public Builder clearBienTypes() {
                bienTypes_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000020);
                onChanged();
                return this;
            }
            public Builder addBienTypesBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureBienTypesIsMutable();
                bienTypes_.add(value);
                onChanged();
                return this;
            }

            private Object minNbPieces_ = "";
            public boolean hasMinNbPieces() {
                // Builder bit 0x40; maps to message bit 0x10.
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }
            public String getMinNbPieces() {
                Object ref = minNbPieces_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref)
                            .toStringUtf8();
                    minNbPieces_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString
            getMinNbPiecesBytes() {
                Object ref = minNbPieces_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    minNbPieces_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * Null is rejected; sets bit 0x40.
             */
            public Builder setMinNbPieces(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                minNbPieces_ = value;
                onChanged();
                return this;
            }
            public Builder clearMinNbPieces() {
                bitField0_ = (bitField0_ & ~0x00000040);
                minNbPieces_ = getDefaultInstance().getMinNbPieces();
                onChanged();
                return this;
            }
            public Builder setMinNbPiecesBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                minNbPieces_ = value;
                onChanged();
                return this;
            }

            private Object maxNbPieces_ = "";
            public boolean hasMaxNbPieces() {
                // Builder bit 0x80; maps to message bit 0x20.
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }
            public String getMaxNbPieces() {
                Object ref = maxNbPieces_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref)
                            .toStringUtf8();
                    maxNbPieces_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString
            getMaxNbPiecesBytes() {
                Object ref = maxNbPieces_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    maxNbPieces_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * Null is rejected; sets bit 0x80.
             */
            public Builder setMaxNbPieces(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                maxNbPieces_ = value;
                onChanged();
                return this;
            }
            public Builder clearMaxNbPieces() {
                bitField0_ = (bitField0_ & ~0x00000080);
                maxNbPieces_ = getDefaultInstance().getMaxNbPieces();
                onChanged();
                return this;
            }
            public Builder setMaxNbPiecesBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                maxNbPieces_ = value;
                onChanged();
                return this;
            }

            private Object minBudget_ = "";
            public boolean hasMinBudget() {
                // Builder bit 0x100; maps to message bit 0x40.
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }
            public String getMinBudget() {
                Object ref = minBudget_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref)
                            .toStringUtf8();
                    minBudget_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString
            getMinBudgetBytes() {
                Object ref = minBudget_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    minBudget_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * Null is rejected; sets bit 0x100. No check ties this value to maxBudget.
             */
            public Builder setMinBudget(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                minBudget_ = value;
                onChanged();
                return this;
            }
            public Builder clearMinBudget() {
                bitField0_ = (bitField0_ & ~0x00000100);
                minBudget_ = getDefaultInstance().getMinBudget();
                onChanged();
                return this;
            }
            public Builder setMinBudgetBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                minBudget_ = value;
                onChanged();
                return this;
            }

            private Object maxBudget_ = "";
            public boolean hasMaxBudget() {
                // Builder bit 0x200; maps to message bit 0x80.
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }
            public String getMaxBudget() {
                Object ref = maxBudget_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref)
                            .toStringUtf8();
                    maxBudget_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString
            getMaxBudgetBytes() {
                Object ref = maxBudget_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    maxBudget_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * Null is rejected; sets bit 0x200.
             */
            public Builder setMaxBudget(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                maxBudget_ = value;
                onChanged();
                return this;
            }
            public Builder clearMaxBudget() {
                bitField0_ = (bitField0_ & ~0x00000200);
                maxBudget_ = getDefaultInstance().getMaxBudget();
                onChanged();
                return this;
            }
            public Builder setMaxBudgetBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                maxBudget_ = value;
                onChanged();
                return this;
            }

            private Object minSurface_ = "";
            public boolean hasMinSurface() {
                // Builder bit 0x400; maps to message bit 0x100.
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }
            public String getMinSurface() {
                Object ref = minSurface_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref)
                            .toStringUtf8();
                    minSurface_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString
            getMinSurfaceBytes() {
                Object ref = minSurface_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    minSurface_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * Null is rejected; sets bit 0x400. No check ties this value to maxSurface.
             */
            public Builder setMinSurface(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                minSurface_ = value;
                onChanged();
                return this;
            }
            public Builder clearMinSurface() {
                bitField0_ = (bitField0_ & ~0x00000400);
                minSurface_ = getDefaultInstance().getMinSurface();
                onChanged();
                return this;
            }
            public Builder setMinSurfaceBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                minSurface_ = value;
                onChanged();
                return this;
            }

            private Object maxSurface_ = "";
            public boolean hasMaxSurface() {
                // Builder bit 0x800; maps to message bit 0x200.
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }
            public String getMaxSurface() {
                Object ref = maxSurface_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref)
                            .toStringUtf8();
                    maxSurface_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString
            getMaxSurfaceBytes() {
                Object ref = maxSurface_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    maxSurface_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * Null is rejected; sets bit 0x800.
             */
            public Builder setMaxSurface(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                maxSurface_ = value;
                onChanged();
                return this;
            }
            public Builder clearMaxSurface() {
                bitField0_ = (bitField0_ & ~0x00000800);
                maxSurface_ = getDefaultInstance().getMaxSurface();
                onChanged();
                return this;
            }
            public Builder setMaxSurfaceBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                maxSurface_ = value;
                onChanged();
                return this;
            }

            private Object keywords_ = "";
            public boolean hasKeywords() {
                // Builder bit 0x1000; maps to message bit 0x400.
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }
            public String getKeywords() {
                Object ref = keywords_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref)
                            .toStringUtf8();
                    keywords_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString
            getKeywordsBytes() {
                Object ref = keywords_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    keywords_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * Null is rejected; sets bit 0x1000. The text is stored whole, with no splitting or
             * trimming.
             */
            public Builder setKeywords(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                keywords_ = value;
                onChanged();
                return this;
            }
            public Builder clearKeywords() {
                bitField0_ = (bitField0_ & ~0x00001000);
                keywords_ = getDefaultInstance().getKeywords();
                onChanged();
                return this;
            }
            public Builder setKeywordsBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                keywords_ = value;
                onChanged();
                return this;
            }

            /**
             * Java's default false is also the field default, so no initializer is needed.
             */
            private boolean withPictures_ ;
            public boolean hasWithPictures() {
                // Builder bit 0x2000; maps to message bit 0x800.
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }
            public boolean getWithPictures() {
                return withPictures_;
            }
            /**
             * Sets bit 0x2000 even for false, so an explicit false is written by writeTo.
             */
            public Builder setWithPictures(boolean value) {
                bitField0_ |= 0x00002000;
                withPictures_ = value;
                onChanged();
                return this;
            }
            /**
             * Clears bit 0x2000 and restores false, so the field is left out of the output.
             */
            public Builder clearWithPictures() {
                bitField0_ = (bitField0_ & ~0x00002000);
                withPictures_ = false;
                onChanged();
                return this;
            }

            /**
             * Same copy-on-write scheme as localisations_, using bit 0x4000.
             */
            private LazyStringList options_ = LazyStringArrayList.EMPTY;
            /**
             * Copies the list once, then marks bit 0x4000 so later edits write in place.
             */
            private void ensureOptionsIsMutable() {
                if (!((bitField0_ & 0x00004000) == 0x00004000)) {
                    options_ = new LazyStringArrayList(options_);
                    bitField0_ |= 0x00004000;
                }
            }
            /**
             * Read-only view of the list object that is current now; it goes stale if a later edit
             * copies the list.
             */
            public List<String>
            getOptionsList() {
                return Collections.unmodifiableList(options_);
            }
            public int getOptionsCount() {
                return options_.size();
            }
            public String getOptions(int index) {
                return options_.get(index);
            }
            public ByteString
            getOptionsBytes(int index) {
                return options_.getByteString(index);
            }
            public Builder setOptions(
                    int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureOptionsIsMutable();
                options_.set(index, value);
                onChanged();
                return this;
            }
            /**
             * Null is rejected; copies the list if it is shared, then appends.
             */
            public Builder addOptions(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureOptionsIsMutable();
                options_.add(value);
                onChanged();
                return this;
            }
            /**
             * Makes the list private first, then appends each element of values through the
             * inherited helper.
             */
            public Builder addAllOptions(
                    Iterable<String> values) {
                ensureOptionsIsMutable();
                super.addAll(values, options_);
                onChanged();
                return this;
            }
            /**
             * Back to EMPTY with bit 0x4000 cleared.
             */
            public Builder clearOptions() {
                options_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00004000);
                onChanged();
                return this;
            }
            public Builder addOptionsBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureOptionsIsMutable();
                options_.add(value);
                onChanged();
                return this;
            }

            private boolean furnished_ ;
            public boolean hasFurnished() {
                // Builder bit 0x8000, the highest in use; maps to message bit 0x1000.
                return ((bitField0_ & 0x00008000) == 0x00008000);
            }
            public boolean getFurnished() {
                return furnished_;
            }
            /**
             * Sets bit 0x8000 even for false, so an explicit false is written by writeTo.
             */
            public Builder setFurnished(boolean value) {
                bitField0_ |= 0x00008000;
                furnished_ = value;
                onChanged();
                return this;
            }
            /**
             * Clears bit 0x8000 and restores false.
             */
            public Builder clearFurnished() {
                bitField0_ = (bitField0_ & ~0x00008000);
                furnished_ = false;
                onChanged();
                return this;
            }

        }

        static {
            // The default instance is made without parsing; initFields fills the defaults, and
            // bitField0_ stays 0, so every has method returns false.
            defaultInstance = new AnnounceSearchV2(true);
            defaultInstance.initFields();
        }
    }
    /**
     * Filled by the assigner in the static block below; both getDescriptor methods of
     * AnnounceSearchV2 read it.
     */
    private static Descriptors.Descriptor
            internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearchV2_descriptor;
    /**
     * Reflection table for the message and Builder, also filled by the assigner.
     */
    private static
    GeneratedMessage.FieldAccessorTable
            internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearchV2_fieldAccessorTable;

    /**
     * File-level descriptor; null until the static block below has run.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static Descriptors.FileDescriptor
            descriptor;
    static {
        // Serialized file descriptor, split into pieces joined with +.
        // internalBuildGeneratedFileFrom parses it, and its field numbers and types must match the
        // tags that the parse and write methods use.
        String[] descriptorData = {
                "\n protobuf/announcesearch_v2.proto\0228com" +
                        ".quabedor.android.explorimmo.busines" +
                        "s.protobuf\"\316\002\n\020AnnounceSearchV2\022\027\n\017tran" +
                        "sactionType\030\001 \001(\t\022\025\n\rlocalisations\030\002 \003(\t" +
                        "\022\021\n\tlongitude\030\003 \001(\t\022\020\n\010latitude\030\004 \001(\t\022\016\n" +
                        "\006radius\030\005 \001(\t\022\021\n\tbienTypes\030\006 \003(\t\022\023\n\013minN" +
                        "bPieces\030\007 \001(\t\022\023\n\013maxNbPieces\030\010 \001(\t\022\021\n\tm" +
                        "inBudget\030\t \001(\t\022\021\n\tmaxBudget\030\n \001(\t\022\022\n\nmin" +
                        "Surface\030\013 \001(\t\022\022\n\nmaxSurface\030\014 \001(\t\022\020\n\010key" +
                        "words\030\r \001(\t\022\024\n\014withPictures\030\016 \001(\010\022\017\n\007opt" +
                        "ions\030\017 \003(\t\022\021\n\tfurnished\030\020 \001(\010B\032B\030Protobuf" +
                        "AnnounceSearchV2"
        };
        // Called back once the descriptor is built; it stores the result in the static fields that
        // both classes read.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        // Index 0 works because this file's descriptor holds a single message
                        // type.
                        internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearchV2_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // Names in field order; the table pairs them with the descriptor's fields
                        // by position and looks up get, set, has and clear methods of each name by
                        // reflection, so the order must follow the descriptor.
                        internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearchV2_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearchV2_descriptor,
                                new String[] { "TransactionType", "Localisations", "Longitude", "Latitude", "Radius", "BienTypes", "MinNbPieces", "MaxNbPieces", "MinBudget", "MaxBudget", "MinSurface", "MaxSurface", "Keywords", "WithPictures", "Options", "Furnished", });
                        // Null means no extensions need registering for this file.
                        return null;
                    }
                };
        // The empty array means this descriptor depends on no other files.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        }, assigner);
    }

}
