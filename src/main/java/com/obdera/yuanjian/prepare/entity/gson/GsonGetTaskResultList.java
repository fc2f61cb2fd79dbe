/*
 * Holds the answer records returned for a task: a status code and message, student counts, and one
 * entry per submitted record. Every value from the sample stays a string, counts and coins
 * included. Each record also carries two local ints, a display number and a default coin amount,
 * which do not appear among the sample keys.
 */
package com.obdera.yuanjian.prepare.entity.gson;

import java.io.Serializable;
import java.util.List;

public class GsonGetTaskResultList implements Serializable {


		/**
		 * code : 1
		 * stuNum : 88
		 * totalStuNum : 0
		 * msg : StudentHasNotAnswer
		 */

		private String code;
		/**
		 * Counts are text, for example "88" and "0" in the sample, so callers parse them before
		 * doing arithmetic.
		 */
		private String stuNum;
		private String totalStuNum;
		private String msg;
		/**
		 * recordID : 17
		 * studentID : 141
		 * className : 101班
		 * getCoins : 3
		 * classID : 293
		 * recordDate : 2015-06-17-16:32:15
		 */

		private List<RecordListEntity> recordList;

		public void setCode(String code) {
			this.code = code;
		}

		public void setStuNum(String stuNum) {
			this.stuNum = stuNum;
		}

		public void setTotalStuNum(String totalStuNum) {
			this.totalStuNum = totalStuNum;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public void setRecordList(List<RecordListEntity> recordList) {
			this.recordList = recordList;
		}

		public String getCode() {
			return code;
		}

		public String getStuNum() {
			return stuNum;
		}

		public String getTotalStuNum() {
			return totalStuNum;
		}

		public String getMsg() {
			return msg;
		}

		public List<RecordListEntity> getRecordList() {
			return recordList;
		}

		/**
		 * One student's record. The sample comment on recordList shows its keys; fullname and
		 * userAnswer are kept as well.
		 */
		public static class RecordListEntity implements Serializable {
			private String recordID;
			private String studentID;
			private String className;
			private String userAnswer;
			private String fullname;
			private String getCoins;
			private String classID;
			private String recordDate;

			/**
			 * Starts at 30 for every record until setDefaltCoin changes it.
			 */
			private int defaltCoin = 30;

			public int getDefaltCoin() {
				return  defaltCoin;
			}

			public void setDefaltCoin(int coin) {
				this.defaltCoin = coin;
			}

			/**
			 * 序号编号
			 */
			private int num;

			/**
			 * num changes only through this setter; it starts at 0.
			 */
			public void setNum(int num) {
				this.num = num;
			}

			public int getNum() {
				return  num;
			}

			public void setRecordID(String recordID) {
				this.recordID = recordID;
			}

			public void setStudentID(String studentID) {
				this.studentID = studentID;
			}

			public void setClassName(String className) {
				this.className = className;
			}

			public void setUserAnswer(String userAnswer) {
				this.userAnswer = userAnswer;
			}

			public void setFullname(String fullname) {
				this.fullname = fullname;
			}

			public void setGetCoins(String getCoins) {
				this.getCoins = getCoins;
			}

			public void setClassID(String classID) {
				this.classID = classID;
			}

			public void setRecordDate(String recordDate) {
				this.recordDate = recordDate;
			}

			public String getRecordID() {
				return recordID;
			}

			public String getStudentID() {
				return studentID;
			}

			public String getClassName() {
				return className;
			}

			public String getUserAnswer() {
				return userAnswer;
			}

			public String getFullname() {
				return fullname;
			}

			/**
			 * Returns the coins field; the doubled prefix comes from the field itself being named
			 * getCoins.
			 */
			public String getGetCoins() {
				return getCoins;
			}

			public String getClassID() {
				return classID;
			}

			public String getRecordDate() {
				return recordDate;
			}

			@Override
			public String toString() {
				// Omits num and defaltCoin, so the output shows only the record's string fields.
				return "RecordListEntity{" +
						"studentID='" + studentID + '\'' +
						", className='" + className + '\'' +
						", userAnswer='" + userAnswer + '\'' +
						", fullname='" + fullname + '\'' +
						", getCoins='" + getCoins + '\'' +
						", classID='" + classID + '\'' +
						", recordDate='" + recordDate + '\'' +
						", recordID='" + recordID + '\'' +
						'}';
			}
		}
}
