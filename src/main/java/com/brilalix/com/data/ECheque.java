/*
 * Holds one e-cheque record as mutable boxed and String fields with plain getters and setters,
 * plus an upload-in-progress flag that must be supplied at construction. The nested UploadStatus
 * enum pairs each named status with an integer code and builds a code-to-constant SparseArray
 * once, when the enum class initializes. getByValue then answers with a single map lookup, and any
 * code without a constant falls back to OTHER_ERROR. No field or method here converts between the
 * stored fields and UploadStatus.
 */
package com.brilalix.com.data;

import android.util.SparseArray;

import com.brilalix.com.util.Logger2;

public class ECheque{


	/**
	 * This is the only constructor, so every instance gets its upload flag up front. A null
	 * argument is stored as is, and getIsUploading then returns null.
	 */
	public ECheque(Boolean isUploading) {
		super();
		this.isUploading=isUploading;
	}

	/**
	 * Being a boxed Boolean, the flag has three states, and unboxing a null value throws
	 * NullPointerException.
	 */
	private Boolean isUploading; 
	

	public Boolean getIsUploading() {
		return isUploading;
	}


	public void setIsUploading(Boolean isUploading) {		
		this.isUploading = isUploading;
	}


	/**
	 * The upload status.
	 */
	public enum UploadStatus{
	
	
		
		/**
		 * The codes are not contiguous: 6, 10, 15 to 20 and others have no constant. No code is
		 * used twice, so the map holds exactly one entry per constant.
		 */
		SUCCESS(0), INVALID_INPUT(1), TOKEN_EXPIRED(2), DUPLICATED_UPLOAD(3),//
		FILE_TOO_LARGE(4), TOO_MANY_FILE_UPLOAD(5),//
		UPLOAD_TOO_MANY_TIMES(7), TOO_MANY_CONCURRENT_USERS(8), FILE_IS_EMPTY(9), PARAMS_NUM_NOT_LEGITIMATE(11),
		
		SOURCEAPP_NOT_LEGITIMATE(12),//
		TARGETAPP_NOT_LEGITIMATE(13),
		SEQNUMBER_NOT_LEGITIMATE(14),
		TOKEN_FAILED_DECRYPTION(21),
		SPE_ENGINE_ERROR(51),
		VIRUS_DETECTED(52),
		UPLOADED_FILE_NOT_ZIPPED(91),
		OTHER_ERROR(99);
		private int code;

		/**
		 * Keyed by the primitive code, so int keys are not boxed. It is filled by the static block
		 * below, which runs after all constants are created.
		 */
		private static final SparseArray<UploadStatus> MY_MAP = new SparseArray<UploadStatus>();
	    static
	    {
	        for (UploadStatus moblieType : UploadStatus.values())
	        {
	            MY_MAP.put(moblieType.getCode(), moblieType);
	        }
	    }
	    
		UploadStatus(int code){
			this.code = code;
		}
		
		public int getCode(){
			return code;
		}
		
		/**
		 * Looks up the status for a code; unknown codes map to OTHER_ERROR.
		 */
		public static UploadStatus getByValue(final int value) {
			// SparseArray.get returns null for an absent key. For example, getByValue(6) logs the
			// value and returns OTHER_ERROR, while getByValue(99) returns OTHER_ERROR through the
			// normal lookup without logging.
			if(MY_MAP.get(value) == null){
				Logger2.log("UploadStatus getByValue", "no such value:"+value+" in this enum; return OTHER_ERROR");
				return UploadStatus.OTHER_ERROR;
			}else{
		        return MY_MAP.get(value);
			}
		}
	}
	
	private Long id;
	/**
	 * This is a boxed Integer, so it can be null, and passing a null value to getByValue(int)
	 * would throw when it is unboxed.
	 */
	private Integer resultCode;
	private String eChequeCurr;
	/**
	 * The amount is kept as text, and no numeric parsing or validation happens here.
	 */
	private String eChequeAmount;
	private String eChequeImg;
	private String eChequeFileName;
	private Long eChequeFileId;
	private String resultMsg;
	private String eChequeChnlRefNo;
	private Integer vssResultCode;

	
	private String eChequeDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getResultCode() {
		return resultCode;
	}

	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}

	public String geteChequeCurr() {
		return eChequeCurr;
	}

	public void seteChequeCurr(String eChequeCurr) {
		this.eChequeCurr = eChequeCurr;
	}

	public String geteChequeAmount() {
		return eChequeAmount;
	}

	public void seteChequeAmount(String eChequeAmount) {
		this.eChequeAmount = eChequeAmount;
	}

	public String geteChequeImg() {
		return eChequeImg;
	}

	public void seteChequeImg(String eChequeImg) {
		this.eChequeImg = eChequeImg;
	}

	public String geteChequeFileName() {
		return eChequeFileName;
	}

	public void seteChequeFileName(String eChequeFileName) {
		this.eChequeFileName = eChequeFileName;
	}

	public Long geteChequeFileId() {
		return eChequeFileId;
	}

	public void seteChequeFileId(Long eChequeFileId) {
		this.eChequeFileId = eChequeFileId;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	/**
	 * @return the upload channel reference number
	 */
	public String geteChequeChnlRefNo() {
		return eChequeChnlRefNo;
	}

	/**
	 * @param eChequeChnlRefNo the upload channel reference number to set
	 */
	public void seteChequeChnlRefNo(String eChequeChnlRefNo) {
		this.eChequeChnlRefNo = eChequeChnlRefNo;
	}

	/**
	 * Get the VSS Result Code
	 * 
	 * @return the vssResultCode
	 */
	public Integer getVssResultCode() {
		return vssResultCode;
	}

	/**
	 * Set the VSS Result Code
	 * 
	 * @param vssResultCode the vssResultCode to set
	 */
	public void setVssResultCode(Integer vssResultCode) {
		this.vssResultCode = vssResultCode;
	}

	public String geteChequeDate() {
		return eChequeDate;
	}

	public void seteChequeDate(String eChequeDate) {
		this.eChequeDate = eChequeDate;
	}
}
