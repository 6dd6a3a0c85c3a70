package eldevan.connector.sapconcur.dto.status;

import com.google.gson.annotations.Expose;

public class Status {
	@Expose
	private String code;
	@Expose
	private Boolean completed;
	@Expose
	private String result;
	@Expose
	private Boolean success;

	/**
	 * 
	 * @return
	 * The code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 
	 * @param code
	 * The code
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 
	 * @return
	 * The completed
	 */
	public Boolean getCompleted() {
		return completed;
	}

	/**
	 * 
	 * @param completed
	 * The completed
	 */
	public void setCompleted(Boolean completed) {
		this.completed = completed;
	}

	/**
	 * 
	 * @return
	 * The result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * 
	 * @param result
	 * The result
	 */
	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * 
	 * @return
	 * The success
	 */
	public Boolean getSuccess() {
		return success;
	}

	/**
	 * 
	 * @param success
	 * The success
	 */
	public void setSuccess(Boolean success) {
		this.success = success;
	}

}
