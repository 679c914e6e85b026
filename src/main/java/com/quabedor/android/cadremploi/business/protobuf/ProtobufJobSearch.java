/*
 * Defines the JobSearch message type: four repeated string lists (contracts, functions, sectors,
 * localisations) and three optional strings (keyWords, minSalary, maxSalary), plus parsing,
 * serialization and a mutable Builder. Data enters either through PARSER, which runs the
 * stream-reading constructor, or through Builder setters followed by build(), which hands the
 * builder's lists and strings to a new immutable JobSearch. Presence of the optional strings is
 * tracked in a bitField0_ int whose bit layout differs between message and builder, and
 * buildPartial translates one layout into the other. Strings are stored as either String or
 * ByteString and converted lazily on access. When the outer class loads, its static initializer
 * fills the descriptor and field accessor table that both classes return for reflection.
 */
package com.quabedor.android.cadremploi.business.protobuf;

public final class ProtobufJobSearch {
  /**
   * Private so the outer class, which only holds the nested types and static descriptor state,
   * cannot be instantiated from outside.
   */
  private ProtobufJobSearch() {}
  /**
   * No extensions are declared here, so the registry is left unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Read-only view implemented by both JobSearch and its Builder, so callers can accept either a
   * finished message or a builder in progress. Repeated fields come as list, count, element and
   * raw-bytes accessors; singular fields add a has-method.
   */
  public interface JobSearchOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    
    /**
     * Index-taking accessors for this and the other lists follow List.get, so an index outside
     * 0..count-1 throws IndexOutOfBoundsException.
     */
    java.util.List<java.lang.String>
        getContractsList();
    
    int getContractsCount();
    
    java.lang.String getContracts(int index);
    
    /**
     * Returns the element's UTF-8 bytes, letting serialization avoid decoding it into a String.
     */
    com.google.protobuf.ByteString
        getContractsBytes(int index);
    
    
    java.util.List<java.lang.String>
        getFunctionsList();
    
    int getFunctionsCount();
    
    java.lang.String getFunctions(int index);
    
    com.google.protobuf.ByteString
        getFunctionsBytes(int index);
    
    
    java.util.List<java.lang.String>
        getSectorsList();
    
    int getSectorsCount();
    
    java.lang.String getSectors(int index);
    
    com.google.protobuf.ByteString
        getSectorsBytes(int index);
    
    
    java.util.List<java.lang.String>
        getLocalisationsList();
    
    int getLocalisationsCount();
    
    java.lang.String getLocalisations(int index);
    
    com.google.protobuf.ByteString
        getLocalisationsBytes(int index);
    
    
    /**
     * Needed because getKeyWords returns "" both when the field was never set and when it was set
     * to an empty string; only this flag tells them apart.
     */
    boolean hasKeyWords();
    
    java.lang.String getKeyWords();
    
    com.google.protobuf.ByteString
        getKeyWordsBytes();
    
    
    /**
     * Same presence rule as hasKeyWords, for minSalary.
     */
    boolean hasMinSalary();
    
    java.lang.String getMinSalary();
    
    com.google.protobuf.ByteString
        getMinSalaryBytes();
    
    
    /**
     * Same presence rule as hasKeyWords, for maxSalary.
     */
    boolean hasMaxSalary();
    
    java.lang.String getMaxSalary();
    
    com.google.protobuf.ByteString
        getMaxSalaryBytes();
  }
  
  /**
   * Immutable message; after construction no method changes field contents, only the
   * String/ByteString form of the same value, which is what lets sizes and isInitialized be
   * cached.
   */
  public static final class JobSearch extends
      com.google.protobuf.GeneratedMessage
      implements JobSearchOrBuilder {
    
    private static final long serialVersionUID = 0L;
    
    /**
     * Used by buildPartial; only unknown fields come from the builder here, and buildPartial
     * copies every other field in right after.
     */
    private JobSearch(
        com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used by the static block to create defaultInstance; the field values stay null until that
     * block calls initFields.
     */
    private JobSearch(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }
    
    /**
     * Shared empty message (all lists EMPTY, all strings ""), returned by getDefaultInstance and
     * compared by identity in Builder.mergeFrom to skip merging.
     */
    private static final JobSearch defaultInstance;
    public static JobSearch getDefaultInstance() {
      return defaultInstance;
    }
    
    public JobSearch getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Fields whose tags this class does not recognise; kept so that writeTo emits them again and
     * re-serialising does not drop them.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads tag/value pairs until tag 0 (end of input) or until parseUnknownField reports an
     * end-group tag.
     */
    private JobSearch(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Runs first so that any field absent from the input keeps its default instead of staying
      // null.
      initFields();
      // Bits 0x1, 0x2, 0x4, 0x8 mark which of contracts_, functions_, sectors_, localisations_ has
      // been replaced by a fresh writable list during this parse; it is separate from bitField0_,
      // which records singular-field presence.
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag is (field number << 3) | wire type; all seven fields use wire type 2
          // (length-delimited), so field 1 gives 10, field 5 gives 42 and field 7 gives 58.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Stores a field with an unrecognised tag in unknownFields; a false return means an
              // end-group tag was read, which ends this message.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // The first contracts element replaces the shared EMPTY list with a new one; later
              // elements append to it, so repeats are kept in wire order, duplicates included.
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                contracts_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000001;
              }
              // Keeps the raw bytes; UTF-8 decoding is deferred to getContracts.
              contracts_.add(input.readBytes());
              break;
            }
            case 18: {
              // Same first-element allocation as contracts, tracked by bit 0x2.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                functions_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000002;
              }
              functions_.add(input.readBytes());
              break;
            }
            case 26: {
              // Same first-element allocation as contracts, tracked by bit 0x4.
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                sectors_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000004;
              }
              sectors_.add(input.readBytes());
              break;
            }
            case 34: {
              // Same first-element allocation as contracts, tracked by bit 0x8.
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                localisations_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000008;
              }
              localisations_.add(input.readBytes());
              break;
            }
            case 42: {
              // For singular fields a repeated tag overwrites the earlier value, so the last
              // occurrence wins; the presence bit is set even when the value is empty.
              bitField0_ |= 0x00000001;
              keyWords_ = input.readBytes();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000002;
              minSalary_ = input.readBytes();
              break;
            }
            case 58: {
              bitField0_ |= 0x00000004;
              maxSalary_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches this partly filled message so a caller such as Builder.mergeFrom can recover
        // the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O failures are rewrapped so every parse error reaches callers as
        // InvalidProtocolBufferException with the partial message attached.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // The finally block runs on success and on error alike, so even a partial message exposed
        // through the exception holds read-only lists; lists never allocated stay as EMPTY.
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          contracts_ = new com.google.protobuf.UnmodifiableLazyStringList(contracts_);
        }
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          functions_ = new com.google.protobuf.UnmodifiableLazyStringList(functions_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          sectors_ = new com.google.protobuf.UnmodifiableLazyStringList(sectors_);
        }
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          localisations_ = new com.google.protobuf.UnmodifiableLazyStringList(localisations_);
        }
        // Fixes the unknown fields collected during the loop into this message's immutable set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Set by the outer class's static initializer; null until that initializer has run.
      return internal_static_com_quabedor_android_cadremploi_business_protobuf_JobSearch_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds reflective field access to the getters of JobSearch and Builder on first use.
      return internal_static_com_quabedor_android_cadremploi_business_protobuf_JobSearch_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              JobSearch.class, Builder.class);
    }
    
    /**
     * Entry point for every static parseFrom and parseDelimitedFrom below; parsePartialFrom simply
     * runs the stream constructor.
     */
    public static com.google.protobuf.Parser<JobSearch> PARSER =
        new com.google.protobuf.AbstractParser<JobSearch>() {
      public JobSearch parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new JobSearch(input, extensionRegistry);
      }
    };
    
    @java.lang.Override
    public com.google.protobuf.Parser<JobSearch> getParserForType() {
      return PARSER;
    }
    
    /**
     * Presence bits for the parsed or built message: 0x1 keyWords, 0x2 minSalary, 0x4 maxSalary;
     * set by the stream constructor and by buildPartial.
     */
    private int bitField0_;
    
    /**
     * Matches tag 10 in the parser and the field number written by writeTo.
     */
    public static final int CONTRACTS_FIELD_NUMBER = 1;
    /**
     * Elements may be held as String or ByteString; the list is EMPTY, a read-only list from
     * parsing, or the builder's list wrapped read-only by buildPartial.
     */
    private com.google.protobuf.LazyStringList contracts_;
    
    public java.util.List<java.lang.String>
        getContractsList() {
      // Returns the stored list itself rather than a copy.
      return contracts_;
    }
    
    public int getContractsCount() {
      return contracts_.size();
    }
    
    public java.lang.String getContracts(int index) {
      return contracts_.get(index);
    }
    
    public com.google.protobuf.ByteString
        getContractsBytes(int index) {
      // Used by writeTo and getSerializedSize so elements are written from their byte form.
      return contracts_.getByteString(index);
    }
    
    /**
     * Field 2, tag 18; stored and accessed the same way as contracts_.
     */
    public static final int FUNCTIONS_FIELD_NUMBER = 2;
    private com.google.protobuf.LazyStringList functions_;
    
    public java.util.List<java.lang.String>
        getFunctionsList() {
      return functions_;
    }
    
    public int getFunctionsCount() {
      return functions_.size();
    }
    
    public java.lang.String getFunctions(int index) {
      return functions_.get(index);
    }
    
    public com.google.protobuf.ByteString
        getFunctionsBytes(int index) {
      return functions_.getByteString(index);
    }
    
    /**
     * Field 3, tag 26; stored and accessed the same way as contracts_.
     */
    public static final int SECTORS_FIELD_NUMBER = 3;
    private com.google.protobuf.LazyStringList sectors_;
    
    public java.util.List<java.lang.String>
        getSectorsList() {
      return sectors_;
    }
    
    public int getSectorsCount() {
      return sectors_.size();
    }
    
    public java.lang.String getSectors(int index) {
      return sectors_.get(index);
    }
    
    public com.google.protobuf.ByteString
        getSectorsBytes(int index) {
      return sectors_.getByteString(index);
    }
    
    /**
     * Field 4, tag 34; stored and accessed the same way as contracts_.
     */
    public static final int LOCALISATIONS_FIELD_NUMBER = 4;
    private com.google.protobuf.LazyStringList localisations_;
    
    public java.util.List<java.lang.String>
        getLocalisationsList() {
      return localisations_;
    }
    
    public int getLocalisationsCount() {
      return localisations_.size();
    }
    
    public java.lang.String getLocalisations(int index) {
      return localisations_.get(index);
    }
    
    public com.google.protobuf.ByteString
        getLocalisationsBytes(int index) {
      return localisations_.getByteString(index);
    }
    
    /**
     * Field 5, tag 42; the accessor table name "KeyWords" pairs with this field's methods.
     */
    public static final int KEYWORDS_FIELD_NUMBER = 5;
    /**
     * Holds either a String or a ByteString; after parsing it is a ByteString until getKeyWords
     * decodes it.
     */
    private java.lang.Object keyWords_;
    
    public boolean hasKeyWords() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    
    /**
     * Decodes bytes on first call and caches the String only when the bytes are valid UTF-8;
     * invalid bytes stay as ByteString so writeTo re-emits them unchanged, and each later call
     * decodes them again.
     */
    public java.lang.String getKeyWords() {
      java.lang.Object ref = keyWords_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          keyWords_ = s;
        }
        return s;
      }
    }
    
    /**
     * Encodes and caches the bytes form, so the field may switch between String and ByteString
     * across calls while its content stays the same.
     */
    public com.google.protobuf.ByteString
        getKeyWordsBytes() {
      java.lang.Object ref = keyWords_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        keyWords_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    /**
     * Field 6, tag 50; same String/ByteString handling as keyWords_.
     */
    public static final int MINSALARY_FIELD_NUMBER = 6;
    private java.lang.Object minSalary_;
    
    /**
     * Reads presence bit 0x2 of the message layout.
     */
    public boolean hasMinSalary() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    
    /**
     * Same decode-and-cache rule as getKeyWords.
     */
    public java.lang.String getMinSalary() {
      java.lang.Object ref = minSalary_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          minSalary_ = s;
        }
        return s;
      }
    }
    
    public com.google.protobuf.ByteString
        getMinSalaryBytes() {
      java.lang.Object ref = minSalary_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        minSalary_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    /**
     * Field 7, tag 58; same String/ByteString handling as keyWords_.
     */
    public static final int MAXSALARY_FIELD_NUMBER = 7;
    private java.lang.Object maxSalary_;
    
    /**
     * Reads presence bit 0x4 of the message layout.
     */
    public boolean hasMaxSalary() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    
    /**
     * Same decode-and-cache rule as getKeyWords.
     */
    public java.lang.String getMaxSalary() {
      java.lang.Object ref = maxSalary_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          maxSalary_ = s;
        }
        return s;
      }
    }
    
    public com.google.protobuf.ByteString
        getMaxSalaryBytes() {
      java.lang.Object ref = maxSalary_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        maxSalary_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    /**
     * Defaults for every field: shared empty lists and empty strings, so getters never return
     * null.
     */
    private void initFields() {
      contracts_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      functions_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      sectors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      localisations_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      keyWords_ = "";
      minSalary_ = "";
      maxSalary_ = "";
    }
    /**
     * -1 means not yet computed, 1 means initialized; with no required fields the check always
     * ends as true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes fields in field-number order: each list element as its own tagged entry, each
     * singular string only when its presence bit is set, then the unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills memoizedSerializedSize before any bytes are written.
      getSerializedSize();
      for (int i = 0; i < contracts_.size(); i++) {
        output.writeBytes(1, contracts_.getByteString(i));
      }
      for (int i = 0; i < functions_.size(); i++) {
        output.writeBytes(2, functions_.getByteString(i));
      }
      for (int i = 0; i < sectors_.size(); i++) {
        output.writeBytes(3, sectors_.getByteString(i));
      }
      for (int i = 0; i < localisations_.size(); i++) {
        output.writeBytes(4, localisations_.getByteString(i));
      }
      // An unset keyWords is skipped even though its value is "", so defaults never reach the
      // wire.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(5, getKeyWordsBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(6, getMinSalaryBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(7, getMaxSalaryBytes());
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means not yet computed; caching holds because field contents never change after
     * construction.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // For each list, sums the length-prefixed sizes of its elements, then adds one tag byte per
      // element. Example: contracts ["abc"] gives 1 length byte + 3 data bytes + 1 tag byte = 5.
      size = 0;
      {
        int dataSize = 0;
        for (int i = 0; i < contracts_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(contracts_.getByteString(i));
        }
        size += dataSize;
        // One byte per tag is enough because tags 10 through 58 all fit in a single varint byte.
        size += 1 * getContractsList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < functions_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(functions_.getByteString(i));
        }
        size += dataSize;
        size += 1 * getFunctionsList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < sectors_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(sectors_.getByteString(i));
        }
        size += dataSize;
        size += 1 * getSectorsList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < localisations_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(localisations_.getByteString(i));
        }
        size += dataSize;
        size += 1 * getLocalisationsList().size();
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Unlike the list blocks, computeBytesSize already includes the tag byte.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getKeyWordsBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(6, getMinSalaryBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(7, getMaxSalaryBytes());
      }
      // Unknown fields count toward the size because writeTo emits them too.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Java serialization goes through the superclass's replacement object instead of this class's
     * fields.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Every parseFrom overload delegates to PARSER and throws InvalidProtocolBufferException when
     * the bytes are malformed.
     */
    public static com.quabedor.android.cadremploi.business.protobuf.ProtobufJobSearch.JobSearch parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.quabedor.android.cadremploi.business.protobuf.ProtobufJobSearch.JobSearch parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.quabedor.android.cadremploi.business.protobuf.ProtobufJobSearch.JobSearch parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.quabedor.android.cadremploi.business.protobuf.ProtobufJobSearch.JobSearch parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.quabedor.android.cadremploi.business.protobuf.ProtobufJobSearch.JobSearch parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.quabedor.android.cadremploi.business.protobuf.ProtobufJobSearch.JobSearch parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can be
     * read one after another from the same stream.
     */
    public static com.quabedor.android.cadremploi.business.protobuf.ProtobufJobSearch.JobSearch parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.quabedor.android.cadremploi.business.protobuf.ProtobufJobSearch.JobSearch parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.quabedor.android.cadremploi.business.protobuf.ProtobufJobSearch.JobSearch parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.quabedor.android.cadremploi.business.protobuf.ProtobufJobSearch.JobSearch parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * Starts from an empty builder, whose fields match defaultInstance.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies every field of prototype into a new builder through mergeFrom.
     */
    public static Builder newBuilder(com.quabedor.android.cadremploi.business.protobuf.ProtobufJobSearch.JobSearch prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Creates a builder attached to a parent builder, so its onChanged calls reach that parent.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    
    /**
     * Mutable counterpart of JobSearch; lists are copied on write and presence bits are tracked so
     * buildPartial can hand them over to the message.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements com.quabedor.android.cadremploi.business.protobuf.ProtobufJobSearch.JobSearchOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return internal_static_com_quabedor_android_cadremploi_business_protobuf_JobSearch_descriptor;
      }
      
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return internal_static_com_quabedor_android_cadremploi_business_protobuf_JobSearch_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                JobSearch.class, Builder.class);
      }
      
      private Builder() {
        // There are no message-typed fields, so there are no sub-builders to create.
        maybeForceBuilderInitialization();
      }
      
      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every field to its default and clears all seven bits, so the lists become shared
       * EMPTY again and the next add will copy them.
       */
      public Builder clear() {
        super.clear();
        contracts_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000001);
        functions_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        sectors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000004);
        localisations_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000008);
        keyWords_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        minSalary_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        maxSalary_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }
      
      /**
       * Builds a snapshot and merges it into a fresh builder; buildPartial freezes this builder's
       * lists, so both builders share them until one of them edits and copies.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return internal_static_com_quabedor_android_cadremploi_business_protobuf_JobSearch_descriptor;
      }
      
      public JobSearch getDefaultInstanceForType() {
        return JobSearch.getDefaultInstance();
      }
      
      /**
       * Skips any missing-field check, since isInitialized always returns true for this builder.
       */
      public JobSearch build() {
        return buildPartial();
      }
      
      /**
       * Passes the builder's lists and values to a new message without copying the elements; a
       * list shared this way is frozen first.
       */
      public JobSearch buildPartial() {
        JobSearch result = new JobSearch(this);
        // Snapshot taken before the list bits are cleared below; the singular presence bits are
        // read from it.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // Wrapping the list read-only and clearing its ownership bit means the next edit on this
        // builder copies the list, so the built message does not change afterwards.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          contracts_ = new com.google.protobuf.UnmodifiableLazyStringList(
              contracts_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.contracts_ = contracts_;
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          functions_ = new com.google.protobuf.UnmodifiableLazyStringList(
              functions_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.functions_ = functions_;
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          sectors_ = new com.google.protobuf.UnmodifiableLazyStringList(
              sectors_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.sectors_ = sectors_;
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          localisations_ = new com.google.protobuf.UnmodifiableLazyStringList(
              localisations_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.localisations_ = localisations_;
        // Maps builder presence bits to message bits: 0x10 to 0x1, 0x20 to 0x2, 0x40 to 0x4.
        // Example: keyWords and maxSalary set gives 0x50, which becomes 0x5.
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000001;
        }
        // The value is copied whether or not it was set; when unset it is "", which the message's
        // has-method reports as absent.
        result.keyWords_ = keyWords_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000002;
        }
        result.minSalary_ = minSalary_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000004;
        }
        result.maxSalary_ = maxSalary_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      /**
       * Other Message types go to the superclass merge, which works through the descriptor rather
       * than these fields.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof JobSearch) {
          return mergeFrom((JobSearch)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(JobSearch other) {
        // Merging the empty default instance would change nothing, so it returns at once.
        if (other == JobSearch.getDefaultInstance()) return this;
        if (!other.contracts_.isEmpty()) {
          // When this list is empty the other message's list is taken by reference and the
          // ownership bit cleared, so a later edit copies it instead of altering the other
          // message.
          if (contracts_.isEmpty()) {
            contracts_ = other.contracts_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            // Otherwise the list is made writable and the other's elements are appended. Example:
            // ["a"] merged with ["b","c"] gives ["a","b","c"].
            ensureContractsIsMutable();
            contracts_.addAll(other.contracts_);
          }
          onChanged();
        }
        // Same share-or-append rule as contracts, with bit 0x2.
        if (!other.functions_.isEmpty()) {
          if (functions_.isEmpty()) {
            functions_ = other.functions_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureFunctionsIsMutable();
            functions_.addAll(other.functions_);
          }
          onChanged();
        }
        // Same share-or-append rule as contracts, with bit 0x4.
        if (!other.sectors_.isEmpty()) {
          if (sectors_.isEmpty()) {
            sectors_ = other.sectors_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureSectorsIsMutable();
            sectors_.addAll(other.sectors_);
          }
          onChanged();
        }
        // Same share-or-append rule as contracts, with bit 0x8.
        if (!other.localisations_.isEmpty()) {
          if (localisations_.isEmpty()) {
            localisations_ = other.localisations_;
            bitField0_ = (bitField0_ & ~0x00000008);
          } else {
            ensureLocalisationsIsMutable();
            localisations_.addAll(other.localisations_);
          }
          onChanged();
        }
        // Singular fields overwrite only when the other message has them; the raw stored value,
        // String or ByteString, is copied without conversion.
        if (other.hasKeyWords()) {
          bitField0_ |= 0x00000010;
          keyWords_ = other.keyWords_;
          onChanged();
        }
        if (other.hasMinSalary()) {
          bitField0_ |= 0x00000020;
          minSalary_ = other.minSalary_;
          onChanged();
        }
        if (other.hasMaxSalary()) {
          bitField0_ |= 0x00000040;
          maxSalary_ = other.maxSalary_;
          onChanged();
        }
        // Unknown fields from the other message are merged in as well, so they are not lost.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Parses a message from the stream and merges it into this builder.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        JobSearch parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Keeps the partial message so the finally block merges the fields read before the
          // error, and the exception is then rethrown; on failure the builder holds those fields.
          parsedMessage = (JobSearch) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder layout: bits 0x1 to 0x8 mean this builder owns a writable copy of contracts,
       * functions, sectors and localisations; bits 0x10, 0x20, 0x40 mark keyWords, minSalary,
       * maxSalary as set.
       */
      private int bitField0_;
      
      /**
       * Starts as the shared EMPTY list and must go through ensureContractsIsMutable before any
       * change.
       */
      private com.google.protobuf.LazyStringList contracts_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      /**
       * A clear ownership bit means the list may be EMPTY, a list taken by mergeFrom or one frozen
       * by buildPartial, so it is copied into a new writable list first.
       */
      private void ensureContractsIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          contracts_ = new com.google.protobuf.LazyStringArrayList(contracts_);
          bitField0_ |= 0x00000001;
         }
      }
      
      public java.util.List<java.lang.String>
          getContractsList() {
        // Read-only live view; later builder edits may replace contracts_, and then the view no
        // longer follows them.
        return java.util.Collections.unmodifiableList(contracts_);
      }
      
      public int getContractsCount() {
        return contracts_.size();
      }
      
      public java.lang.String getContracts(int index) {
        return contracts_.get(index);
      }
      
      public com.google.protobuf.ByteString
          getContractsBytes(int index) {
        return contracts_.getByteString(index);
      }
      
      /**
       * Rejects null; the index must already exist, because List.set does not grow the list.
       */
      public Builder setContracts(
          int index, java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureContractsIsMutable();
        contracts_.set(index, value);
        onChanged();
        return this;
      }
      
      /**
       * Rejects null and appends to the writable copy.
       */
      public Builder addContracts(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureContractsIsMutable();
        contracts_.add(value);
        onChanged();
        return this;
      }
      
      /**
       * Copies the list first, then appends every value from the iterable.
       */
      public Builder addAllContracts(
          java.lang.Iterable<java.lang.String> values) {
        ensureContractsIsMutable();
        com.google.protobuf.GeneratedMessage.Builder.addAll(
            values, contracts_);
        onChanged();
        return this;
      }
      
      /**
       * Goes back to the shared EMPTY list instead of emptying the current one, which may still be
       * shared with a built message.
       */
      public Builder clearContracts() {
        contracts_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
        return this;
      }
      
      /**
       * Stores the bytes without checking UTF-8; they are decoded when read through getContracts.
       */
      public Builder addContractsBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureContractsIsMutable();
        contracts_.add(value);
        onChanged();
        return this;
      }
      
      /**
       * Same copy-on-write scheme as contracts_, with ownership bit 0x2.
       */
      private com.google.protobuf.LazyStringList functions_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      private void ensureFunctionsIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          functions_ = new com.google.protobuf.LazyStringArrayList(functions_);
          bitField0_ |= 0x00000002;
         }
      }
      
      public java.util.List<java.lang.String>
          getFunctionsList() {
        return java.util.Collections.unmodifiableList(functions_);
      }
      
      public int getFunctionsCount() {
        return functions_.size();
      }
      
      public java.lang.String getFunctions(int index) {
        return functions_.get(index);
      }
      
      public com.google.protobuf.ByteString
          getFunctionsBytes(int index) {
        return functions_.getByteString(index);
      }
      
      public Builder setFunctions(
          int index, java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureFunctionsIsMutable();
        functions_.set(index, value);
        onChanged();
        return this;
      }
      
      public Builder addFunctions(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureFunctionsIsMutable();
        functions_.add(value);
        onChanged();
        return this;
      }
      
      public Builder addAllFunctions(
          java.lang.Iterable<java.lang.String> values) {
        ensureFunctionsIsMutable();
        com.google.protobuf.GeneratedMessage.Builder.addAll(
            values, functions_);
        onChanged();
        return this;
      }
      
      public Builder clearFunctions() {
        functions_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }
      
      public Builder addFunctionsBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureFunctionsIsMutable();
        functions_.add(value);
        onChanged();
        return this;
      }
      
      /**
       * Same copy-on-write scheme as contracts_, with ownership bit 0x4.
       */
      private com.google.protobuf.LazyStringList sectors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      private void ensureSectorsIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          sectors_ = new com.google.protobuf.LazyStringArrayList(sectors_);
          bitField0_ |= 0x00000004;
         }
      }
      
      public java.util.List<java.lang.String>
          getSectorsList() {
        return java.util.Collections.unmodifiableList(sectors_);
      }
      
      public int getSectorsCount() {
        return sectors_.size();
      }
      
      public java.lang.String getSectors(int index) {
        return sectors_.get(index);
      }
      
      public com.google.protobuf.ByteString
          getSectorsBytes(int index) {
        return sectors_.getByteString(index);
      }
      
      public Builder setSectors(
          int index, java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureSectorsIsMutable();
        sectors_.set(index, value);
        onChanged();
        return this;
      }
      
      public Builder addSectors(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureSectorsIsMutable();
        sectors_.add(value);
        onChanged();
        return this;
      }
      
      public Builder addAllSectors(
          java.lang.Iterable<java.lang.String> values) {
        ensureSectorsIsMutable();
        com.google.protobuf.GeneratedMessage.Builder.addAll(
            values, sectors_);
        onChanged();
        return this;
      }
      
      public Builder clearSectors() {
        sectors_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000004);
        onChanged();
        return this;
      }
      
      public Builder addSectorsBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureSectorsIsMutable();
        sectors_.add(value);
        onChanged();
        return this;
      }
      
      /**
       * Same copy-on-write scheme as contracts_, with ownership bit 0x8.
       */
      private com.google.protobuf.LazyStringList localisations_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      private void ensureLocalisationsIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          localisations_ = new com.google.protobuf.LazyStringArrayList(localisations_);
          bitField0_ |= 0x00000008;
         }
      }
      
      public java.util.List<java.lang.String>
          getLocalisationsList() {
        return java.util.Collections.unmodifiableList(localisations_);
      }
      
      public int getLocalisationsCount() {
        return localisations_.size();
      }
      
      public java.lang.String getLocalisations(int index) {
        return localisations_.get(index);
      }
      
      public com.google.protobuf.ByteString
          getLocalisationsBytes(int index) {
        return localisations_.getByteString(index);
      }
      
      public Builder setLocalisations(
          int index, java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureLocalisationsIsMutable();
        localisations_.set(index, value);
        onChanged();
        return this;
      }
      
      public Builder addLocalisations(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureLocalisationsIsMutable();
        localisations_.add(value);
        onChanged();
        return this;
      }
      
      public Builder addAllLocalisations(
          java.lang.Iterable<java.lang.String> values) {
        ensureLocalisationsIsMutable();
        com.google.protobuf.GeneratedMessage.Builder.addAll(
            values, localisations_);
        onChanged();
        return this;
      }
      
      public Builder clearLocalisations() {
        localisations_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000008);
        onChanged();
        return this;
      }
      
      public Builder addLocalisationsBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureLocalisationsIsMutable();
        localisations_.add(value);
        onChanged();
        return this;
      }
      
      /**
       * Holds a String or ByteString; "" with bit 0x10 clear means unset.
       */
      private java.lang.Object keyWords_ = "";
      
      public boolean hasKeyWords() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      
      /**
       * Unlike the message getter, this caches the decoded String even when the bytes are not
       * valid UTF-8, so the original bytes are replaced by the decoded text.
       */
      public java.lang.String getKeyWords() {
        java.lang.Object ref = keyWords_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          keyWords_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * Encodes and caches the bytes, the reverse of getKeyWords.
       */
      public com.google.protobuf.ByteString
          getKeyWordsBytes() {
        java.lang.Object ref = keyWords_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          keyWords_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * Rejects null, then marks keyWords as set even for an empty string.
       */
      public Builder setKeyWords(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        keyWords_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears the presence bit and restores the default instance's value, "".
       */
      public Builder clearKeyWords() {
        bitField0_ = (bitField0_ & ~0x00000010);
        keyWords_ = getDefaultInstance().getKeyWords();
        onChanged();
        return this;
      }
      /**
       * Stores the bytes as given, without UTF-8 validation.
       */
      public Builder setKeyWordsBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        keyWords_ = value;
        onChanged();
        return this;
      }
      
      /**
       * Same storage and presence scheme as keyWords_, with bit 0x20.
       */
      private java.lang.Object minSalary_ = "";
      
      public boolean hasMinSalary() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      
      /**
       * Caches the decoded String unconditionally, like the builder's getKeyWords.
       */
      public java.lang.String getMinSalary() {
        java.lang.Object ref = minSalary_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          minSalary_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getMinSalaryBytes() {
        java.lang.Object ref = minSalary_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          minSalary_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setMinSalary(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        minSalary_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores "" from the default instance and clears bit 0x20.
       */
      public Builder clearMinSalary() {
        bitField0_ = (bitField0_ & ~0x00000020);
        minSalary_ = getDefaultInstance().getMinSalary();
        onChanged();
        return this;
      }
      public Builder setMinSalaryBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        minSalary_ = value;
        onChanged();
        return this;
      }
      
      /**
       * Same storage and presence scheme as keyWords_, with bit 0x40.
       */
      private java.lang.Object maxSalary_ = "";
      
      public boolean hasMaxSalary() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      
      /**
       * Caches the decoded String unconditionally, like the builder's getKeyWords.
       */
      public java.lang.String getMaxSalary() {
        java.lang.Object ref = maxSalary_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          maxSalary_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getMaxSalaryBytes() {
        java.lang.Object ref = maxSalary_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          maxSalary_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setMaxSalary(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        maxSalary_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores "" from the default instance and clears bit 0x40.
       */
      public Builder clearMaxSalary() {
        bitField0_ = (bitField0_ & ~0x00000040);
        maxSalary_ = getDefaultInstance().getMaxSalary();
        onChanged();
        return this;
      }
      public Builder setMaxSalaryBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        maxSalary_ = value;
        onChanged();
        return this;
      }
      
      
    }
    
    static {
      // The noInit constructor leaves the fields null, so initFields must follow before the
      // instance is handed out.
      defaultInstance = new JobSearch(true);
      defaultInstance.initFields();
    }
    
  }
  
  /**
   * Filled by the assigner in the static block below; both getDescriptor methods and the accessor
   * tables read these.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_quabedor_android_cadremploi_business_protobuf_JobSearch_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_quabedor_android_cadremploi_business_protobuf_JobSearch_fieldAccessorTable;
  
  /**
   * Returns the file-level descriptor built in the static block, which is the parent of the
   * message descriptor.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema for this file; its field numbers and names must stay consistent with the
    // field constants and accessor names used in the classes above.
    java.lang.String[] descriptorData = {
      "\n\030protobuf/jobsearch.proto\0228com.adencla" +
      "ssifieds.android.cadremploi.business.pro" +
      "tobuf\"\221\001\n\tJobSearch\022\021\n\tcontracts\030\001 \003(\t\022\021" +
      "\n\tfunctions\030\002 \003(\t\022\017\n\007sectors\030\003 \003(\t\022\025\n\rlo" +
      "calisations\030\004 \003(\t\022\020\n\010keyWords\030\005 \001(\t\022\021\n\tmi" +
      "nSalary\030\006 \001(\t\022\021\n\tmaxSalary\030\007 \001(\tB\023B\021Proto" +
      "bufJobSearch"
    };
    // Called once the file descriptor is built, to publish it and derive the message descriptor
    // and accessor table.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // Takes the first message type declared in the file descriptor.
          internal_static_com_quabedor_android_cadremploi_business_protobuf_JobSearch_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names follow field-number order; the table resolves get, set and has methods by
          // these names, so renaming one of those methods breaks reflective access.
          internal_static_com_quabedor_android_cadremploi_business_protobuf_JobSearch_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_com_quabedor_android_cadremploi_business_protobuf_JobSearch_descriptor,
              new java.lang.String[] { "Contracts", "Functions", "Sectors", "Localisations", "KeyWords", "MinSalary", "MaxSalary", });
          // Null means no extension registry is needed.
          return null;
        }
      };
    // Builds the file descriptor with an empty dependency list and then invokes the assigner.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
