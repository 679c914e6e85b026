/*
 * Defines one protocol buffer message type with eleven optional string fields, one optional
 * boolean and three repeated string lists, plus its Builder and a shared read interface. Values
 * are put into a Builder, which tracks presence and list ownership in its own bit flags.
 * buildPartial copies the values into an immutable AnnounceSearch and remaps those flags to the
 * message's narrower layout. Bytes go the other way through PARSER, whose constructor reads tag by
 * tag. writeTo and getSerializedSize turn a message back into bytes. The outer static block builds
 * the file descriptor and accessor table that descriptor-based reflection on both classes depends
 * on.
 */
package com.quabedor.android.base.business.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

/**
 * Holds the file-level descriptor state in static fields and nests the message, its builder and
 * the read interface; the private constructor means it is never instantiated.
 */
public final class ProtobufAnnounceSearch {
  private ProtobufAnnounceSearch() {
  }

  /**
   * Returns the file descriptor stored by the assigner callback in the static block at the bottom
   * of this class, so it is set once that block has run.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  /**
   * The body is empty, so the registry passed in is left unchanged.
   */
  public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
  }

  /**
   * Immutable message value: it has no setters, and the getters only switch a string field between
   * String and ByteString form. Presence of the twelve singular fields is kept in bitField0_; the
   * three lists carry no presence bit and are simply empty when absent.
   */
  public static final class AnnounceSearch extends com.google.protobuf.GeneratedMessage implements
      AnnounceSearchOrBuilder {
    /**
     * Used by Builder.buildPartial, which then assigns every field and the presence bits itself;
     * only the unknown fields are taken from the builder here.
     */
    private AnnounceSearch(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used once, by the static block at the end of this class, to make the default instance; the
     * flag is ignored, and initFields fills the fields afterwards.
     */
    private AnnounceSearch(boolean noInit) {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Shared instance with every string "", every list empty, withPictures false and no presence
     * bits set; Builder.mergeFrom recognizes it by identity and merges nothing.
     */
    private static final AnnounceSearch defaultInstance;
    public static AnnounceSearch getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Gives the same shared empty instance that the static getDefaultInstance returns, reached
     * through the instance-level message interface.
     */
    public AnnounceSearch getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Holds fields the parser did not recognize, so writeTo and getSerializedSize can include them
     * after the known fields; each constructor assigns it exactly once.
     */
    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    /**
     * Parsing constructor behind PARSER: reads tags until the input ends and stores each known
     * field. A tag is (field number << 3) | wire type; for example, 10 = 1 << 3 | 2 is field 1,
     * length-delimited, and 112 = 14 << 3 | 0 is field 14 as a varint. A repeated singular field
     * keeps its last value, and list elements are appended in the order read.
     */
    private AnnounceSearch(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws
        InvalidProtocolBufferException {
      // Sets the defaults first, so fields missing from the input read as "" or empty rather than
      // null.
      initFields();
      // Local flags for which of the three lists has received a fresh list during this parse; the
      // bits 0x2, 0x20 and 0x4000 follow the Builder's layout and are unrelated to this message's
      // bitField0_.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 once the input is used up, which is the normal way this loop ends.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;

            default: {
              // Unrecognized tags are copied into unknownFields; a false return signals an
              // end-group tag, which also ends this message.
              if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }

            // Field 1 is stored as raw bytes and only decoded when getTransactionType is first
            // called.
            case 10: {
              bitField0_ |= 0x00000001;
              transactionType_ = input.readBytes();
              break;
            }

            case 18: {
              // The first element of field 2 replaces the shared empty default with a new list, so
              // the default is never appended to; later elements reuse that list. Two tag-18
              // entries give a two-element list.
              if ((mutable_bitField0_ & 0x00000002) != 0x00000002) {
                localisations_ =
                    new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000002;
              }
              localisations_.add(input.readBytes());
              break;
            }

            // Message bit 0x2 marks longitude here, because the message layout gives no bits to
            // lists; in the Builder the same field uses 0x4.
            case 26: {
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

            // Field 6 follows the same pattern as field 2, with mutable bit 0x20; the bitField0_
            // value 0x20 set for field 8 below is a different variable.
            case 50: {
              if ((mutable_bitField0_ & 0x00000020) != 0x00000020) {
                bienTypes_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000020;
              }
              bienTypes_.add(input.readBytes());
              break;
            }

            // Fields 7 to 13 each set the next message bit, 0x10 up to 0x400, in field-number
            // order.
            case 58: {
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

            // Field 14 arrives as a varint and is read as a boolean, so no lazy decoding is
            // needed.
            case 112: {
              bitField0_ |= 0x00000800;
              withPictures_ = input.readBool();
              break;
            }

            // Field 15 uses tag 15 << 3 | 2 = 122, the largest field number that still has a
            // one-byte tag.
            case 122: {
              if ((mutable_bitField0_ & 0x00004000) != 0x00004000) {
                options_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00004000;
              }
              options_.add(input.readBytes());
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches this partly filled message to the exception so Builder.mergeFrom can still
        // merge what was read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other I/O failure is rethrown as InvalidProtocolBufferException, carrying the
        // partial message in the same way.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike: lists created during this parse are wrapped
        // read-only, so even a partial message handed out by an exception cannot be changed
        // through getLocalisationsList.
        if ((mutable_bitField0_ & 0x00000002) == 0x00000002) {
          localisations_ = new UnmodifiableLazyStringList(localisations_);
        }
        if ((mutable_bitField0_ & 0x00000020) == 0x00000020) {
          bienTypes_ = new UnmodifiableLazyStringList(bienTypes_);
        }
        if ((mutable_bitField0_ & 0x00004000) == 0x00004000) {
          options_ = new UnmodifiableLazyStringList(options_);
        }
        // Unknown fields are built only after the loop has finished adding to them, and extensions
        // are made immutable as the last step.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    /**
     * Returns the message type the outer static block picked as the file's first message type.
     */
    public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
      return ProtobufAnnounceSearch.internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearch_descriptor;
    }

    /**
     * ensureFieldAccessorsInitialized binds the accessor table to this class and Builder on first
     * use; reflective field access through GeneratedMessage goes through the table this returns.
     */
    protected FieldAccessorTable internalGetFieldAccessorTable() {
      return ProtobufAnnounceSearch.internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearch_fieldAccessorTable
          .ensureFieldAccessorsInitialized(AnnounceSearch.class, AnnounceSearch.Builder.class);
    }

    /**
     * Every static parseFrom and parseDelimitedFrom delegates here; parsePartialFrom simply runs
     * the parsing constructor above.
     */
    public static Parser<AnnounceSearch> PARSER = new AbstractParser<AnnounceSearch>() {
      public AnnounceSearch parsePartialFrom(CodedInputStream input, ExtensionRegistryLite
          extensionRegistry) throws InvalidProtocolBufferException {
        return new AnnounceSearch(input, extensionRegistry);
      }
    };

    /**
     * Hands the shared PARSER to code that holds only the message interface.
     */
    @Override
    public Parser<AnnounceSearch> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits in message layout: 0x1 transactionType, 0x2 longitude, 0x4 latitude, 0x8
     * radius, 0x10 minNbPieces, 0x20 maxNbPieces, 0x40 minBudget, 0x80 maxBudget, 0x100
     * minSurface, 0x200 maxSurface, 0x400 keywords, 0x800 withPictures.
     */
    private int bitField0_;

    /**
     * Field numbers must match the tag cases in the parsing constructor and the numbers passed to
     * writeTo; for example, field 1 gives tag 10.
     */
    public static final int TRANSACTIONTYPE_FIELD_NUMBER = 1;

    /**
     * Holds either a String or a ByteString; the two getters convert between the forms and cache
     * the result here.
     */
    private Object transactionType_;

    /**
     * True only when field 1 was read or set; an explicitly set "" still counts as present and is
     * written out.
     */
    public boolean hasTransactionType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * A cached String is returned directly; otherwise the bytes are decoded as UTF-8, and the
     * String is cached only if the bytes are valid UTF-8. Invalid bytes are therefore decoded
     * again on every call, and the original bytes stay available to getTransactionTypeBytes.
     */
    public String getTransactionType() {
      Object ref = transactionType_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          transactionType_ = s;
        }
        return s;
      }
    }

    /**
     * Encodes a cached String once and caches the ByteString instead; alternating calls to the two
     * getters switch the stored form back and forth without changing the text.
     */
    public com.google.protobuf.ByteString getTransactionTypeBytes() {
      Object ref = transactionType_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        transactionType_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int LOCALISATIONS_FIELD_NUMBER = 2;

    /**
     * Either the shared empty constant or a read-only wrapper made by the parser or by
     * buildPartial, so the message itself never changes it.
     */
    private com.google.protobuf.LazyStringList localisations_;

    /**
     * Returns the stored list itself rather than a copy; callers must not try to modify it.
     */
    public java.util.List<String> getLocalisationsList() {
      return localisations_;
    }

    /**
     * 0 when field 2 was absent.
     */
    public int getLocalisationsCount() {
      return localisations_.size();
    }

    /**
     * index must be from 0 up to getLocalisationsCount() - 1, as for any List.
     */
    public String getLocalisations(int index) {
      return localisations_.get(index);
    }

    /**
     * Gives the element as bytes, the form writeTo and getSerializedSize use for each entry.
     */
    public com.google.protobuf.ByteString getLocalisationsBytes(int index) {
      return localisations_.getByteString(index);
    }

    public static final int LONGITUDE_FIELD_NUMBER = 3;

    private Object longitude_;

    /**
     * Checks message bit 0x2; buildPartial moves the Builder's 0x4 for this field down to this
     * bit.
     */
    public boolean hasLongitude() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Same lazy decoding as getTransactionType: valid UTF-8 is cached as a String, invalid bytes
     * are decoded anew on each call.
     */
    public String getLongitude() {
      Object ref = longitude_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          longitude_ = s;
        }
        return s;
      }
    }

    /**
     * Same caching as getTransactionTypeBytes; writeTo calls this when message bit 0x2 is set.
     */
    public com.google.protobuf.ByteString getLongitudeBytes() {
      Object ref = longitude_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        longitude_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int LATITUDE_FIELD_NUMBER = 4;

    private Object latitude_;

    /**
     * Checks message bit 0x4, which the Builder holds as 0x8.
     */
    public boolean hasLatitude() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * Decoded from the raw field 4 bytes on first use, with the same UTF-8 rule as the other
     * string getters.
     */
    public String getLatitude() {
      Object ref = latitude_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          latitude_ = s;
        }
        return s;
      }
    }

    /**
     * Supplies the bytes written under field 4.
     */
    public com.google.protobuf.ByteString getLatitudeBytes() {
      Object ref = latitude_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        latitude_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int RADIUS_FIELD_NUMBER = 5;

    private Object radius_;

    /**
     * Checks message bit 0x8, which the Builder holds as 0x10.
     */
    public boolean hasRadius() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * Returns "" when field 5 is absent, so use hasRadius to tell an unset radius from an empty
     * one.
     */
    public String getRadius() {
      Object ref = radius_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          radius_ = s;
        }
        return s;
      }
    }

    /**
     * Supplies the bytes written under field 5.
     */
    public com.google.protobuf.ByteString getRadiusBytes() {
      Object ref = radius_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        radius_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int BIENTYPES_FIELD_NUMBER = 6;

    /**
     * Field 6 list, with the same storage rules as localisations_.
     */
    private com.google.protobuf.LazyStringList bienTypes_;

    /**
     * Returns the stored list directly, read-only or the shared empty constant.
     */
    public java.util.List<String> getBienTypesList() {
      return bienTypes_;
    }

    public int getBienTypesCount() {
      return bienTypes_.size();
    }

    /**
     * index must be from 0 up to getBienTypesCount() - 1.
     */
    public String getBienTypes(int index) {
      return bienTypes_.get(index);
    }

    /**
     * Supplies each element's bytes to writeTo under tag 50.
     */
    public com.google.protobuf.ByteString getBienTypesBytes(int index) {
      return bienTypes_.getByteString(index);
    }

    public static final int MINNBPIECES_FIELD_NUMBER = 7;

    private Object minNbPieces_;

    /**
     * Checks message bit 0x10, which the Builder holds as 0x40.
     */
    public boolean hasMinNbPieces() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * The value is a String of whatever text was sent; nothing here checks that it holds a number.
     */
    public String getMinNbPieces() {
      Object ref = minNbPieces_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          minNbPieces_ = s;
        }
        return s;
      }
    }

    /**
     * Supplies the bytes written under field 7.
     */
    public com.google.protobuf.ByteString getMinNbPiecesBytes() {
      Object ref = minNbPieces_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        minNbPieces_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int MAXNBPIECES_FIELD_NUMBER = 8;

    private Object maxNbPieces_;

    /**
     * Checks message bit 0x20, which the Builder holds as 0x80.
     */
    public boolean hasMaxNbPieces() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    /**
     * Same lazy UTF-8 decoding and conditional caching as the other string getters.
     */
    public String getMaxNbPieces() {
      Object ref = maxNbPieces_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          maxNbPieces_ = s;
        }
        return s;
      }
    }

    /**
     * Supplies the bytes written under field 8.
     */
    public com.google.protobuf.ByteString getMaxNbPiecesBytes() {
      Object ref = maxNbPieces_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        maxNbPieces_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int MINBUDGET_FIELD_NUMBER = 9;

    private Object minBudget_;

    /**
     * Checks message bit 0x40, which the Builder holds as 0x100.
     */
    public boolean hasMinBudget() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    /**
     * Returns "" when absent; hasMinBudget separates absent from an explicit "".
     */
    public String getMinBudget() {
      Object ref = minBudget_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          minBudget_ = s;
        }
        return s;
      }
    }

    /**
     * Supplies the bytes written under field 9.
     */
    public com.google.protobuf.ByteString getMinBudgetBytes() {
      Object ref = minBudget_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        minBudget_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int MAXBUDGET_FIELD_NUMBER = 10;

    private Object maxBudget_;

    /**
     * Checks message bit 0x80, which the Builder holds as 0x200.
     */
    public boolean hasMaxBudget() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    /**
     * Same lazy UTF-8 decoding as getMinBudget.
     */
    public String getMaxBudget() {
      Object ref = maxBudget_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          maxBudget_ = s;
        }
        return s;
      }
    }

    /**
     * Supplies the bytes written under field 10.
     */
    public com.google.protobuf.ByteString getMaxBudgetBytes() {
      Object ref = maxBudget_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        maxBudget_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int MINSURFACE_FIELD_NUMBER = 11;

    private Object minSurface_;

    /**
     * Checks message bit 0x100, which the Builder holds as 0x400.
     */
    public boolean hasMinSurface() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    /**
     * Decodes field 11 on first use and caches the String only for valid UTF-8.
     */
    public String getMinSurface() {
      Object ref = minSurface_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          minSurface_ = s;
        }
        return s;
      }
    }

    /**
     * Supplies the bytes written under field 11.
     */
    public com.google.protobuf.ByteString getMinSurfaceBytes() {
      Object ref = minSurface_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        minSurface_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int MAXSURFACE_FIELD_NUMBER = 12;

    private Object maxSurface_;

    /**
     * Checks message bit 0x200, which the Builder holds as 0x800.
     */
    public boolean hasMaxSurface() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }

    /**
     * Same lazy UTF-8 decoding as getMinSurface.
     */
    public String getMaxSurface() {
      Object ref = maxSurface_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          maxSurface_ = s;
        }
        return s;
      }
    }

    /**
     * Supplies the bytes written under field 12.
     */
    public com.google.protobuf.ByteString getMaxSurfaceBytes() {
      Object ref = maxSurface_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        maxSurface_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int KEYWORDS_FIELD_NUMBER = 13;

    private Object keywords_;

    /**
     * Checks message bit 0x400, which the Builder holds as 0x1000.
     */
    public boolean hasKeywords() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }

    /**
     * Returns the field 13 text as one String; nothing here splits it into separate words.
     */
    public String getKeywords() {
      Object ref = keywords_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          keywords_ = s;
        }
        return s;
      }
    }

    /**
     * Supplies the bytes written under field 13.
     */
    public com.google.protobuf.ByteString getKeywordsBytes() {
      Object ref = keywords_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        keywords_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int WITHPICTURES_FIELD_NUMBER = 14;

    /**
     * Kept as a plain boolean, since a varint needs no lazy conversion.
     */
    private boolean withPictures_;

    /**
     * Checks message bit 0x800, which the Builder holds as 0x2000.
     */
    public boolean hasWithPictures() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }

    /**
     * false both when unset and when explicitly false; hasWithPictures is the only way to tell
     * them apart.
     */
    public boolean getWithPictures() {
      return withPictures_;
    }

    public static final int OPTIONS_FIELD_NUMBER = 15;

    /**
     * Field 15 list, with the same storage rules as localisations_.
     */
    private com.google.protobuf.LazyStringList options_;

    /**
     * Returns the stored list directly, read-only or the shared empty constant.
     */
    public java.util.List<String> getOptionsList() {
      return options_;
    }

    public int getOptionsCount() {
      return options_.size();
    }

    /**
     * index must be from 0 up to getOptionsCount() - 1.
     */
    public String getOptions(int index) {
      return options_.get(index);
    }

    /**
     * Supplies each element's bytes to writeTo under tag 122.
     */
    public com.google.protobuf.ByteString getOptionsBytes(int index) {
      return options_.getByteString(index);
    }

    /**
     * Called by the parsing constructor and for the default instance; without it the string fields
     * would stay null and the string getters would fail when they decode null.
     */
    private void initFields() {
      transactionType_ = "";
      localisations_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      longitude_ = "";
      latitude_ = "";
      radius_ = "";
      bienTypes_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      minNbPieces_ = "";
      maxNbPieces_ = "";
      minBudget_ = "";
      maxBudget_ = "";
      minSurface_ = "";
      maxSurface_ = "";
      keywords_ = "";
      withPictures_ = false;
      options_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * The message has no required fields, so the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) {
        return isInitialized == 1;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes the present singular fields and every list element in field-number order from 1 to
     * 15, each list element under its own tag, followed by the unknown fields. Absent singular
     * fields and empty lists add no bytes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws
        java.io.IOException {
      // Computes and caches the total size before any bytes are written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getTransactionTypeBytes());
      }
      // Each element is written as a separate field 2 entry, so the list's order is kept on the
      // wire.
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
        output.writeBool(14, withPictures_);
      }
      for (int i = 0; i < options_.size(); i++) {
        output.writeBytes(15, options_.getByteString(i));
      }
      // Unknown fields are written last, so data the parser did not recognize is carried along
      // unchanged.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed; caching is valid because the field values never change after
     * construction, and the getters only swap between String and ByteString forms of the same
     * text.
     */
    private int memoizedSerializedSize = -1;

    /**
     * Sums the encoded size of every present field, memoized after the first call. A singular
     * string costs a one-byte tag, a varint length and its bytes; "abc" in field 1 is 1 + 1 + 3 =
     * 5. The boolean in field 14 costs computeBoolSize, 1 + 1 = 2.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(1, getTransactionTypeBytes());
      }
      {
        // Element payloads are summed without tags first, each as a length prefix plus its bytes.
        int dataSize = 0;
        for (int i = 0; i < localisations_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream.computeBytesSizeNoTag(
              localisations_.getByteString(i));
        }
        size += dataSize;
        // Adds one tag byte per element, since field 2's tag 18 fits in one byte; the list ["ab",
        // "cde"] gives dataSize 3 + 4 = 7 plus 2 = 9.
        size += 1 * getLocalisationsList().size();
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(3, getLongitudeBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(4, getLatitudeBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(5, getRadiusBytes());
      }
      {
        int dataSize = 0;
        for (int i = 0; i < bienTypes_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream.computeBytesSizeNoTag(
              bienTypes_.getByteString(i));
        }
        size += dataSize;
        // Adds one byte per element for tag 50, the same way as for localisations.
        size += 1 * getBienTypesList().size();
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(7, getMinNbPiecesBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(8, getMaxNbPiecesBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(9, getMinBudgetBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(10, getMaxBudgetBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(11, getMinSurfaceBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(12, getMaxSurfaceBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(13, getKeywordsBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(14, withPictures_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < options_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream.computeBytesSizeNoTag(
              options_.getByteString(i));
        }
        size += dataSize;
        // Adds one byte per element for tag 122; field 15 is the largest field number whose tag
        // still fits in one byte.
        size += 1 * getOptionsList().size();
      }
      // Unknown fields count toward the size, matching their write at the end of writeTo.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;

    /**
     * Delegates Java serialization to the GeneratedMessage superclass.
     */
    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Parses a complete message from bytes, throwing InvalidProtocolBufferException on malformed
     * input; since isInitialized is always true, parsed input never fails the initialization
     * check.
     */
    public static AnnounceSearch parseFrom(com.google.protobuf.ByteString data) throws
        InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static AnnounceSearch parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AnnounceSearch parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static AnnounceSearch parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AnnounceSearch parseFrom(java.io.InputStream input) throws java.io.IOException {
      return PARSER.parseFrom(input);
    }

    public static AnnounceSearch parseFrom(java.io.InputStream input, ExtensionRegistryLite
        extensionRegistry) throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another on one stream.
     */
    public static AnnounceSearch parseDelimitedFrom(java.io.InputStream input) throws
        java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static AnnounceSearch parseDelimitedFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static AnnounceSearch parseFrom(CodedInputStream input) throws java.io.IOException {
      return PARSER.parseFrom(input);
    }

    public static AnnounceSearch parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Starts from an empty Builder: every string is "", every list is the shared empty constant
     * and no bits are set.
     */
    public static Builder newBuilder() {
      return Builder.create();
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    /**
     * Copies the prototype's present fields into a new Builder through mergeFrom; its lists are
     * shared until the builder first edits them.
     */
    public static Builder newBuilder(AnnounceSearch prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    /**
     * Returns a builder preloaded with this message's fields; building it again yields an equal
     * message.
     */
    public Builder toBuilder() {
      return newBuilder(this);
    }

    /**
     * Gives the nested builder a parent so that its onChanged calls reach that parent.
     */
    @Override
    protected Builder newBuilderForType(BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Mutable counterpart of AnnounceSearch. Its bitField0_ has one bit per field, 0x1 to 0x4000
     * in field-number order. For lists, the bit means the builder owns a private, editable copy
     * rather than marking presence.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder>
        implements AnnounceSearchOrBuilder {
      /**
       * Returns the same message descriptor as AnnounceSearch.getDescriptor.
       */
      public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
        return ProtobufAnnounceSearch.internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearch_descriptor;
      }

      /**
       * Binds the same accessor table as the message, for the Builder class.
       */
      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtobufAnnounceSearch.internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearch_fieldAccessorTable
            .ensureFieldAccessorsInitialized(AnnounceSearch.class, AnnounceSearch.Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        if (AnnounceSearch.alwaysUseFieldBuilders) {
        }
      }

      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets each field to its default and clears its bit; for lists this also drops ownership,
       * so the next add makes a new copy instead of touching the shared empty constant.
       * super.clear also discards unknown fields.
       */
      public Builder clear() {
        super.clear();
        transactionType_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        localisations_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        longitude_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        latitude_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        radius_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        bienTypes_ = com.google.protobuf.LazyStringArrayList.EMPTY;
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
        options_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00004000);
        return this;
      }

      /**
       * Goes through buildPartial, which also makes this builder give up ownership of its lists;
       * the clone starts out sharing them and copies on its first edit.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      /**
       * Returns the same message descriptor as AnnounceSearch.getDescriptor.
       */
      public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
        return ProtobufAnnounceSearch.internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearch_descriptor;
      }

      /**
       * Returns the shared empty message; the clearX methods read their default values from it.
       */
      public AnnounceSearch getDefaultInstanceForType() {
        return AnnounceSearch.getDefaultInstance();
      }

      /**
       * Never throws here because isInitialized is always true, so it returns exactly what
       * buildPartial returns.
       */
      public AnnounceSearch build() {
        AnnounceSearch result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every field into a new message and converts the 15-bit Builder layout into the
       * message's 12-bit layout.
       */
      public AnnounceSearch buildPartial() {
        AnnounceSearch result = new AnnounceSearch(this);
        // Takes a snapshot before the list steps below clear the ownership bits, so the singular
        // mappings read the flags as they were on entry.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // Each present singular field is moved to its message bit; longitude, for example, goes
        // from 0x4 to 0x2 and keywords from 0x1000 to 0x400.
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.transactionType_ = transactionType_;
        // An owned list is handed to the message wrapped read-only, and ownership is dropped, so a
        // later builder edit copies first and cannot change the built message.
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
        // The builder's list bits are deliberately not carried over, since the message layout has
        // no bits for lists.
        result.bitField0_ = to_bitField0_;
        // Marks the builder as built, so later changes notify its parent again.
        onBuilt();
        return result;
      }

      /**
       * A message of this exact type takes the typed merge below; any other message is merged
       * field by field through descriptor reflection in the superclass.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof AnnounceSearch) {
          return mergeFrom((AnnounceSearch) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Fields present in other overwrite singular values here, while absent ones leave this
       * builder unchanged; list elements are appended. For example, a builder holding
       * localisations [a] merged with [b, c] ends up with [a, b, c].
       */
      public Builder mergeFrom(AnnounceSearch other) {
        // Merging the shared empty message would change nothing, so it returns at once.
        if (other == AnnounceSearch.getDefaultInstance()) {
          return this;
        }
        if (other.hasTransactionType()) {
          bitField0_ |= 0x00000001;
          // Takes the stored object as it is, String or ByteString, with no conversion.
          transactionType_ = other.transactionType_;
          onChanged();
        }
        if (!other.localisations_.isEmpty()) {
          // When this builder's list is empty, other's read-only list is adopted and ownership is
          // cleared, so copying is put off until the next edit.
          if (localisations_.isEmpty()) {
            localisations_ = other.localisations_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            // Otherwise the list is made private first, so appending cannot change other or a list
            // shared with a built message.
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
        // Goes through the setter, which sets bit 0x2000 and notifies the parent in one step.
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
        // Combines other's unknown fields with this builder's, so they survive a round trip.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Always true because no field is required, so build never fails its check.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * On a parse failure, whatever was read before the error is still merged in the finally
       * block before the exception is rethrown, so the builder keeps the partial data.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        AnnounceSearch parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (AnnounceSearch) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Builder layout: 0x1 transactionType, 0x2 localisations ownership, 0x4 longitude, 0x8
       * latitude, 0x10 radius, 0x20 bienTypes ownership, 0x40 minNbPieces, 0x80 maxNbPieces, 0x100
       * minBudget, 0x200 maxBudget, 0x400 minSurface, 0x800 maxSurface, 0x1000 keywords, 0x2000
       * withPictures, 0x4000 options ownership.
       */
      private int bitField0_;

      /**
       * String or ByteString, like the message field; it starts as "" with bit 0x1 clear.
       */
      private Object transactionType_ = "";

      public boolean hasTransactionType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }

      /**
       * Unlike the message getter, this always replaces the stored bytes with their decoded
       * String, without checking that they are valid UTF-8.
       */
      public String getTransactionType() {
        Object ref = transactionType_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          transactionType_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * Encodes a String form once and stores the ByteString in its place.
       */
      public com.google.protobuf.ByteString getTransactionTypeBytes() {
        Object ref = transactionType_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          transactionType_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * null is rejected with NullPointerException; any other value, including "", marks field 1
       * present.
       */
      public Builder setTransactionType(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        transactionType_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x1 and restores "", taken from the default instance.
       */
      public Builder clearTransactionType() {
        bitField0_ = (bitField0_ & ~0x00000001);
        transactionType_ = getDefaultInstance().getTransactionType();
        onChanged();
        return this;
      }

      /**
       * Stores the bytes as they are; they are decoded only when getTransactionType is called.
       */
      public Builder setTransactionTypeBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        transactionType_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared empty constant with ownership bit 0x2 clear, so nothing is copied
       * until the first edit.
       */
      private com.google.protobuf.LazyStringList localisations_ = com.google.protobuf.LazyStringArrayList.EMPTY;

      /**
       * Copy-on-write: the first edit after creation, clear, buildPartial or adoption in mergeFrom
       * copies the list into a private one and sets bit 0x2; later edits reuse that copy.
       */
      private void ensureLocalisationsIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          localisations_ = new com.google.protobuf.LazyStringArrayList(localisations_);
          bitField0_ |= 0x00000002;
        }
      }

      /**
       * Returns a read-only view of the current list; if a later edit replaces the list by
       * copy-on-write, an earlier view keeps showing the old list.
       */
      public java.util.List<String> getLocalisationsList() {
        return java.util.Collections.unmodifiableList(localisations_);
      }

      public int getLocalisationsCount() {
        return localisations_.size();
      }

      public String getLocalisations(int index) {
        return localisations_.get(index);
      }

      public com.google.protobuf.ByteString getLocalisationsBytes(int index) {
        return localisations_.getByteString(index);
      }

      /**
       * Rejects null, then replaces the element at index, which must already exist.
       */
      public Builder setLocalisations(int index, String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureLocalisationsIsMutable();
        localisations_.set(index, value);
        onChanged();
        return this;
      }

      /**
       * Rejects null, then appends after making sure the list is owned.
       */
      public Builder addLocalisations(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureLocalisationsIsMutable();
        localisations_.add(value);
        onChanged();
        return this;
      }

      /**
       * Adds every element of values to the owned list through the superclass helper, then
       * notifies the parent once.
       */
      public Builder addAllLocalisations(Iterable<String> values) {
        ensureLocalisationsIsMutable();
        super.addAll(values, localisations_);
        onChanged();
        return this;
      }

      /**
       * Goes back to the shared empty constant rather than emptying the owned list, which may be
       * shared with a built message.
       */
      public Builder clearLocalisations() {
        localisations_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }

      /**
       * Appends raw bytes; they are decoded only when the element is read as a String.
       */
      public Builder addLocalisationsBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureLocalisationsIsMutable();
        localisations_.add(value);
        onChanged();
        return this;
      }

      /**
       * Starts as "" with bit 0x4 clear.
       */
      private Object longitude_ = "";

      public boolean hasLongitude() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }

      /**
       * Always caches the decoded String, like getTransactionType on this builder.
       */
      public String getLongitude() {
        Object ref = longitude_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          longitude_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      public com.google.protobuf.ByteString getLongitudeBytes() {
        Object ref = longitude_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          longitude_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * Rejects null and sets bit 0x4, which buildPartial maps to message bit 0x2.
       */
      public Builder setLongitude(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        longitude_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x4 and restores "", taken from the default instance.
       */
      public Builder clearLongitude() {
        bitField0_ = (bitField0_ & ~0x00000004);
        longitude_ = getDefaultInstance().getLongitude();
        onChanged();
        return this;
      }

      /**
       * Stores the bytes undecoded under bit 0x4.
       */
      public Builder setLongitudeBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        longitude_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as "" with bit 0x8 clear.
       */
      private Object latitude_ = "";

      public boolean hasLatitude() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }

      /**
       * Decodes and caches the stored bytes on first read, without a UTF-8 check.
       */
      public String getLatitude() {
        Object ref = latitude_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          latitude_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      public com.google.protobuf.ByteString getLatitudeBytes() {
        Object ref = latitude_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          latitude_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * Rejects null and sets bit 0x8, which becomes message bit 0x4.
       */
      public Builder setLatitude(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        latitude_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x8 and restores "", taken from the default instance.
       */
      public Builder clearLatitude() {
        bitField0_ = (bitField0_ & ~0x00000008);
        latitude_ = getDefaultInstance().getLatitude();
        onChanged();
        return this;
      }

      /**
       * Stores the bytes undecoded under bit 0x8.
       */
      public Builder setLatitudeBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        latitude_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as "" with bit 0x10 clear.
       */
      private Object radius_ = "";

      public boolean hasRadius() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }

      /**
       * Decodes and caches the stored bytes on first read.
       */
      public String getRadius() {
        Object ref = radius_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          radius_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      public com.google.protobuf.ByteString getRadiusBytes() {
        Object ref = radius_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          radius_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * Rejects null and sets bit 0x10, which becomes message bit 0x8.
       */
      public Builder setRadius(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        radius_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x10 and restores "", taken from the default instance.
       */
      public Builder clearRadius() {
        bitField0_ = (bitField0_ & ~0x00000010);
        radius_ = getDefaultInstance().getRadius();
        onChanged();
        return this;
      }

      /**
       * Stores the bytes undecoded under bit 0x10.
       */
      public Builder setRadiusBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        radius_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared empty constant with ownership bit 0x20 clear.
       */
      private com.google.protobuf.LazyStringList bienTypes_ = com.google.protobuf.LazyStringArrayList.EMPTY;

      /**
       * Same copy-on-write as ensureLocalisationsIsMutable, driven by bit 0x20.
       */
      private void ensureBienTypesIsMutable() {
        if (!((bitField0_ & 0x00000020) == 0x00000020)) {
          bienTypes_ = new com.google.protobuf.LazyStringArrayList(bienTypes_);
          bitField0_ |= 0x00000020;
        }
      }

      /**
       * Read-only view of the current list, as for getLocalisationsList.
       */
      public java.util.List<String> getBienTypesList() {
        return java.util.Collections.unmodifiableList(bienTypes_);
      }

      public int getBienTypesCount() {
        return bienTypes_.size();
      }

      public String getBienTypes(int index) {
        return bienTypes_.get(index);
      }

      public com.google.protobuf.ByteString getBienTypesBytes(int index) {
        return bienTypes_.getByteString(index);
      }

      /**
       * Rejects null; index must be below getBienTypesCount().
       */
      public Builder setBienTypes(int index, String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureBienTypesIsMutable();
        bienTypes_.set(index, value);
        onChanged();
        return this;
      }

      /**
       * Rejects null, then appends to the owned list.
       */
      public Builder addBienTypes(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureBienTypesIsMutable();
        bienTypes_.add(value);
        onChanged();
        return this;
      }

      /**
       * Adds every element of values to the owned list and notifies the parent once.
       */
      public Builder addAllBienTypes(Iterable<String> values) {
        ensureBienTypesIsMutable();
        super.addAll(values, bienTypes_);
        onChanged();
        return this;
      }

      /**
       * Goes back to the shared constant, so a list handed to a built message is not emptied.
       */
      public Builder clearBienTypes() {
        bienTypes_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000020);
        onChanged();
        return this;
      }

      /**
       * Appends raw bytes to the owned list.
       */
      public Builder addBienTypesBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureBienTypesIsMutable();
        bienTypes_.add(value);
        onChanged();
        return this;
      }

      /**
       * Starts as "" with bit 0x40 clear.
       */
      private Object minNbPieces_ = "";

      public boolean hasMinNbPieces() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }

      /**
       * Decodes and caches the stored bytes on first read.
       */
      public String getMinNbPieces() {
        Object ref = minNbPieces_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          minNbPieces_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      public com.google.protobuf.ByteString getMinNbPiecesBytes() {
        Object ref = minNbPieces_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          minNbPieces_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * Rejects null and sets bit 0x40, which becomes message bit 0x10; the text is not checked
       * for being numeric.
       */
      public Builder setMinNbPieces(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        minNbPieces_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x40 and restores "", taken from the default instance.
       */
      public Builder clearMinNbPieces() {
        bitField0_ = (bitField0_ & ~0x00000040);
        minNbPieces_ = getDefaultInstance().getMinNbPieces();
        onChanged();
        return this;
      }

      /**
       * Stores the bytes undecoded under bit 0x40.
       */
      public Builder setMinNbPiecesBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        minNbPieces_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as "" with bit 0x80 clear.
       */
      private Object maxNbPieces_ = "";

      public boolean hasMaxNbPieces() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }

      /**
       * Decodes and caches the stored bytes on first read.
       */
      public String getMaxNbPieces() {
        Object ref = maxNbPieces_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          maxNbPieces_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      public com.google.protobuf.ByteString getMaxNbPiecesBytes() {
        Object ref = maxNbPieces_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          maxNbPieces_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * Rejects null and sets bit 0x80, which becomes message bit 0x20.
       */
      public Builder setMaxNbPieces(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000080;
        maxNbPieces_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x80 and restores "", taken from the default instance.
       */
      public Builder clearMaxNbPieces() {
        bitField0_ = (bitField0_ & ~0x00000080);
        maxNbPieces_ = getDefaultInstance().getMaxNbPieces();
        onChanged();
        return this;
      }

      /**
       * Stores the bytes undecoded under bit 0x80.
       */
      public Builder setMaxNbPiecesBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000080;
        maxNbPieces_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as "" with bit 0x100 clear.
       */
      private Object minBudget_ = "";

      public boolean hasMinBudget() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }

      /**
       * Decodes and caches the stored bytes on first read.
       */
      public String getMinBudget() {
        Object ref = minBudget_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          minBudget_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      public com.google.protobuf.ByteString getMinBudgetBytes() {
        Object ref = minBudget_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          minBudget_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * Rejects null and sets bit 0x100, which becomes message bit 0x40.
       */
      public Builder setMinBudget(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000100;
        minBudget_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x100 and restores "", taken from the default instance.
       */
      public Builder clearMinBudget() {
        bitField0_ = (bitField0_ & ~0x00000100);
        minBudget_ = getDefaultInstance().getMinBudget();
        onChanged();
        return this;
      }

      /**
       * Stores the bytes undecoded under bit 0x100.
       */
      public Builder setMinBudgetBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000100;
        minBudget_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as "" with bit 0x200 clear.
       */
      private Object maxBudget_ = "";

      public boolean hasMaxBudget() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }

      /**
       * Decodes and caches the stored bytes on first read.
       */
      public String getMaxBudget() {
        Object ref = maxBudget_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          maxBudget_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      public com.google.protobuf.ByteString getMaxBudgetBytes() {
        Object ref = maxBudget_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          maxBudget_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * Rejects null and sets bit 0x200, which becomes message bit 0x80.
       */
      public Builder setMaxBudget(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000200;
        maxBudget_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x200 and restores "", taken from the default instance.
       */
      public Builder clearMaxBudget() {
        bitField0_ = (bitField0_ & ~0x00000200);
        maxBudget_ = getDefaultInstance().getMaxBudget();
        onChanged();
        return this;
      }

      /**
       * Stores the bytes undecoded under bit 0x200.
       */
      public Builder setMaxBudgetBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000200;
        maxBudget_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as "" with bit 0x400 clear.
       */
      private Object minSurface_ = "";

      public boolean hasMinSurface() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }

      /**
       * Decodes and caches the stored bytes on first read.
       */
      public String getMinSurface() {
        Object ref = minSurface_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          minSurface_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      public com.google.protobuf.ByteString getMinSurfaceBytes() {
        Object ref = minSurface_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          minSurface_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * Rejects null and sets bit 0x400, which becomes message bit 0x100.
       */
      public Builder setMinSurface(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000400;
        minSurface_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x400 and restores "", taken from the default instance.
       */
      public Builder clearMinSurface() {
        bitField0_ = (bitField0_ & ~0x00000400);
        minSurface_ = getDefaultInstance().getMinSurface();
        onChanged();
        return this;
      }

      /**
       * Stores the bytes undecoded under bit 0x400.
       */
      public Builder setMinSurfaceBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000400;
        minSurface_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as "" with bit 0x800 clear.
       */
      private Object maxSurface_ = "";

      public boolean hasMaxSurface() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }

      /**
       * Decodes and caches the stored bytes on first read.
       */
      public String getMaxSurface() {
        Object ref = maxSurface_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          maxSurface_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      public com.google.protobuf.ByteString getMaxSurfaceBytes() {
        Object ref = maxSurface_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          maxSurface_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * Rejects null and sets bit 0x800, which becomes message bit 0x200.
       */
      public Builder setMaxSurface(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000800;
        maxSurface_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x800 and restores "", taken from the default instance.
       */
      public Builder clearMaxSurface() {
        bitField0_ = (bitField0_ & ~0x00000800);
        maxSurface_ = getDefaultInstance().getMaxSurface();
        onChanged();
        return this;
      }

      /**
       * Stores the bytes undecoded under bit 0x800.
       */
      public Builder setMaxSurfaceBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000800;
        maxSurface_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as "" with bit 0x1000 clear.
       */
      private Object keywords_ = "";

      public boolean hasKeywords() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }

      /**
       * Decodes and caches the stored bytes on first read.
       */
      public String getKeywords() {
        Object ref = keywords_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          keywords_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      public com.google.protobuf.ByteString getKeywordsBytes() {
        Object ref = keywords_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          keywords_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * Rejects null and sets bit 0x1000, which becomes message bit 0x400.
       */
      public Builder setKeywords(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00001000;
        keywords_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x1000 and restores "", taken from the default instance.
       */
      public Builder clearKeywords() {
        bitField0_ = (bitField0_ & ~0x00001000);
        keywords_ = getDefaultInstance().getKeywords();
        onChanged();
        return this;
      }

      /**
       * Stores the bytes undecoded under bit 0x1000.
       */
      public Builder setKeywordsBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00001000;
        keywords_ = value;
        onChanged();
        return this;
      }

      /**
       * Defaults to false with bit 0x2000 clear.
       */
      private boolean withPictures_;

      public boolean hasWithPictures() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }

      public boolean getWithPictures() {
        return withPictures_;
      }

      /**
       * Setting false still marks the field present, so buildPartial sets message bit 0x800 and
       * writeTo emits field 14.
       */
      public Builder setWithPictures(boolean value) {
        bitField0_ |= 0x00002000;
        withPictures_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x2000 and resets the value to false, so the field is no longer written.
       */
      public Builder clearWithPictures() {
        bitField0_ = (bitField0_ & ~0x00002000);
        withPictures_ = false;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared empty constant with ownership bit 0x4000 clear.
       */
      private com.google.protobuf.LazyStringList options_ = com.google.protobuf.LazyStringArrayList.EMPTY;

      /**
       * Same copy-on-write as the other list helpers, driven by bit 0x4000.
       */
      private void ensureOptionsIsMutable() {
        if (!((bitField0_ & 0x00004000) == 0x00004000)) {
          options_ = new com.google.protobuf.LazyStringArrayList(options_);
          bitField0_ |= 0x00004000;
        }
      }

      /**
       * Read-only view of the current list, as for the other list getters.
       */
      public java.util.List<String> getOptionsList() {
        return java.util.Collections.unmodifiableList(options_);
      }

      public int getOptionsCount() {
        return options_.size();
      }

      public String getOptions(int index) {
        return options_.get(index);
      }

      public com.google.protobuf.ByteString getOptionsBytes(int index) {
        return options_.getByteString(index);
      }

      /**
       * Rejects null; index must be below getOptionsCount().
       */
      public Builder setOptions(int index, String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureOptionsIsMutable();
        options_.set(index, value);
        onChanged();
        return this;
      }

      /**
       * Rejects null, then appends to the owned list.
       */
      public Builder addOptions(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureOptionsIsMutable();
        options_.add(value);
        onChanged();
        return this;
      }

      /**
       * Adds every element of values to the owned list and notifies the parent once.
       */
      public Builder addAllOptions(Iterable<String> values) {
        ensureOptionsIsMutable();
        super.addAll(values, options_);
        onChanged();
        return this;
      }

      /**
       * Goes back to the shared constant, so a list held by a built message is not emptied.
       */
      public Builder clearOptions() {
        options_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00004000);
        onChanged();
        return this;
      }

      /**
       * Appends raw bytes to the owned list.
       */
      public Builder addOptionsBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureOptionsIsMutable();
        options_.add(value);
        onChanged();
        return this;
      }
    }

    static {
      // Runs when AnnounceSearch is first initialized; initFields must follow the constructor,
      // because that constructor leaves the value fields unset.
      defaultInstance = new AnnounceSearch(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view shared by AnnounceSearch and its Builder, so callers can accept either one;
   * both implement every method listed here.
   */
  public interface AnnounceSearchOrBuilder extends MessageOrBuilder {
    boolean hasTransactionType();

    String getTransactionType();

    com.google.protobuf.ByteString getTransactionTypeBytes();

    java.util.List<String> getLocalisationsList();

    int getLocalisationsCount();

    String getLocalisations(int index);

    com.google.protobuf.ByteString getLocalisationsBytes(int index);

    boolean hasLongitude();

    String getLongitude();

    com.google.protobuf.ByteString getLongitudeBytes();

    boolean hasLatitude();

    String getLatitude();

    com.google.protobuf.ByteString getLatitudeBytes();

    boolean hasRadius();

    String getRadius();

    com.google.protobuf.ByteString getRadiusBytes();

    java.util.List<String> getBienTypesList();

    int getBienTypesCount();

    String getBienTypes(int index);

    com.google.protobuf.ByteString getBienTypesBytes(int index);

    boolean hasMinNbPieces();

    String getMinNbPieces();

    com.google.protobuf.ByteString getMinNbPiecesBytes();

    boolean hasMaxNbPieces();

    String getMaxNbPieces();

    com.google.protobuf.ByteString getMaxNbPiecesBytes();

    boolean hasMinBudget();

    String getMinBudget();

    com.google.protobuf.ByteString getMinBudgetBytes();

    boolean hasMaxBudget();

    String getMaxBudget();

    com.google.protobuf.ByteString getMaxBudgetBytes();

    boolean hasMinSurface();

    String getMinSurface();

    com.google.protobuf.ByteString getMinSurfaceBytes();

    boolean hasMaxSurface();

    String getMaxSurface();

    com.google.protobuf.ByteString getMaxSurfaceBytes();

    boolean hasKeywords();

    String getKeywords();

    com.google.protobuf.ByteString getKeywordsBytes();

    boolean hasWithPictures();

    boolean getWithPictures();

    java.util.List<String> getOptionsList();

    int getOptionsCount();

    String getOptions(int index);

    com.google.protobuf.ByteString getOptionsBytes(int index);
  }

  /**
   * Set only by the assigner callback below; the message and builder getDescriptor methods return
   * it.
   */
  private static com.google.protobuf.Descriptors.Descriptor internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearch_descriptor;

  /**
   * Maps the accessor names to methods on both classes once ensureFieldAccessorsInitialized has
   * bound it; set by the assigner callback.
   */
  private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearch_fieldAccessorTable;

  /**
   * File descriptor built from descriptorData; getDescriptor returns it.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor descriptor;

  static {
    // Serialized description of the file, passed as is to the protobuf library; the field numbers
    // and types it describes must agree with the tag cases and field-number constants in
    // AnnounceSearch for reflection to match the hand-coded parsing.
    String[] descriptorData = {"\n\035protobuf/announcesearch.proto\0228com.adenc" +
          "lassifieds.android.explorimmo.business.p" +
          "rotobuf\"\271\002\n\016AnnounceSearch\022\027\n\017transactio" +
          "nType\030\001 \001(\t\022\025\n\rlocalisations\030\002 \003(\t\022\021\n\tlo" +
          "ngitude\030\003 \001(\t\022\020\n\010latitude\030\004 \001(\t\022\016\n\006radiu" +
          "s\030\005 \001(\t\022\021\n\tbienTypes\030\006 \003(\t\022\023\n\013minNbPiece" +
          "s\030\007 \001(\t\022\023\n\013maxNbPieces\030\010 \001(\t\022\021\n\tminBudge" +
          "t\030\t \001(\t\022\021\n\tmaxBudget\030\n \001(\t\022\022\n\nminSurface" +
          "\030\013 \001(\t\022\022\n\nmaxSurface\030\014 \001(\t\022\020\n\010keywords\030\r" +
          " \001(\t\022\024\n\014withPictures\030\016 \001(\010\022\017\n\007options\030\017 " +
          "\003(\tB\030B\026ProtobufAnnounceSearch"};
    // Called by the library with the built descriptor; it fills the three static fields above, in
    // the order shown.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
      public ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
        descriptor = root;
        // The file declares one message type, so index 0 is AnnounceSearch.
        internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearch_descriptor = getDescriptor().getMessageTypes().get(0);
        // The names are listed in field-number order; the accessor table finds methods by
        // prefixing them (get, set, has and so on), so each name must match an accessor here.
        internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearch_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
            internal_static_com_quabedor_android_explorimmo_business_protobuf_AnnounceSearch_descriptor,
            new String[] { "TransactionType", "Localisations", "Longitude", "Latitude", "Radius", "BienTypes", "MinNbPieces", "MaxNbPieces", "MinBudget", "MaxBudget", "MinSurface", "MaxSurface", "Keywords", "WithPictures", "Options", });
        // Returning null means no extension registry has to be filled in for this file.
        return null;
      }
    };
    // The empty array means the file has no dependencies; this call builds the descriptor and then
    // runs the assigner.
    com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {}, assigner);
  }
}
