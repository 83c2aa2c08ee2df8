/*
 * Declares the HTTP calls the app makes to the school server as Retrofit methods. A Retrofit
 * instance turns each one into a Call, and the request path is resolved against that instance's
 * base URL. GET methods send every argument as a named query parameter. @Body POSTs send a
 * String-to-String map through the client's converter, and @Multipart methods send file parts plus
 * named text parts. Replies are parsed into model types, such as SchoolStoreItemsVendorsModel for
 * order items, or returned as a raw String. Each Call runs only once, through execute() or
 * enqueue(), and a retry needs clone().
 */
package com.dalbenia.myclassboard.services;

import com.dalbenia.myclassboard.model.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

// Retrofit endpoints of the school server; each path is the method name.
public interface ApiInterface {

    /**
     * Nothing here fixes the body keys. The map holds whatever keys the caller puts in, and those
     * names must match what the server reads. The reply comes back as a plain String.
     */
    @POST("addStudentSiblingAccount")
    Call<String> addStudentSiblingAccount(@Body HashMap<String, String> body);

    @POST("CancelSchoolStoreOrder")
    Call<String> CancelSchoolStoreOrder(@Body HashMap<String, String> body);

    /**
     * DateOfBirth is sent exactly as the caller formats it, and no date type is enforced. A null
     * String query value is left out of the URL rather than sent empty.
     */
    @GET("CheckForgotUserCredentials")
    Call<ForgotUsernameModel> CheckForgotUserCredentials(@Query("MobileNo") String mobileNo, @Query("DateOfBirth") String dateOfBirth, @Query("ApiKey") String apiKey);

    /**
     * This and the other Delete calls in this interface (medical history, past and other medical
     * history, clinical evaluations, immunizations, store addresses) identify the record through
     * the body map, not through query parameters.
     */
    @POST("DeleteLearningNotes")
    Call<String> DeleteLearningNotes(@Body HashMap<String, String> body);

    @POST("DeleteMedicalHistory")
    Call<String> DeleteMedicalHistory(@Body HashMap<String, String> body);

    @POST("DeletePastMedicalHistory")
    Call<String> DeletePastMedicalHistory(@Body HashMap<String, String> body);

    @POST("DeleteStudentClinicalEvaluations")
    Call<String> DeleteStudentClinicalEvaluations(@Body HashMap<String, String> body);

    @POST("DeleteStudentHealthImmunizations")
    Call<String> DeleteStudentHealthImmunizations(@Body HashMap<String, String> body);

    @POST("DeleteStudentOtherMedicalHistory")
    Call<String> DeleteStudentOtherMedicalHistory(@Body HashMap<String, String> body);

    /**
     * Has the same parameter list and CalenderModelClass list result as GetEventsListCircular.
     * Only the path differs.
     */
    @GET("EventCalender")
    Call<ArrayList<CalenderModelClass>> EventCalender(@Query("OrganizationId") int organizationId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    /**
     * Int ids are sent as their decimal text, so an unset id of 0 still goes out as 0 rather than
     * being omitted, unlike a null String.
     */
    @GET("GET_StudentAttendance_Home")
    Call<ArrayList<HomePageAttendanceModel>> GET_StudentAttendance_Home(@Query("OrganizationId") int organizationId, @Query("AcademicYearId") int academicYearId, @Query("BranchId") int branchId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    /**
     * Sends no AcademicYearId, unlike GetAcademicYearsForHandBook below, so nothing on this side
     * narrows the list by year.
     */
    @GET("GetAcademicYearClasses")
    Call<ArrayList<AcademicYearsClassesModel>> GetAcademicYearClasses(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("BranchId") int branchId, @Query("ApiKey") String apiKey);

    @GET("GetAcademicYears")
    Call<ArrayList<StudentAcademicYearsModel>> GetAcademicYears(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    /**
     * Java treats this as a separate method from GetAcademicYears above, and the path differs only
     * in the case of one letter. This one takes organization and branch ids, sends no ApiKey, and
     * returns a single AcademicYearsModel rather than a list.
     */
    @GET("getAcademicYears")
    Call<AcademicYearsModel> getAcademicYears(@Query("OrganizationId") int organizationId, @Query("BranchId") int branchId);

    @GET("GetAcademicYearsForHandBook")
    Call<ArrayList<HandBookAcademicYearsModelClass>> GetAcademicYearsForHandBook(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @GET("GetAcademicYearsWithGrades")
    Call<ArrayList<AcademicYearWithGradeModel>> GetAcademicYearsWithGrades(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    /**
     * Returns one AnnouncementDetailModel, not a list, for the given announcement id and user id.
     */
    @GET("GetAnnouncementsDetails")
    Call<AnnouncementDetailModel> GetAnnouncementsDetails(@Query("AnnouncementId") int announcementId, @Query("UserId") int userId, @Query("ApiKey") String apiKey);

    /**
     * Keyed by the assignment id alone, plus ApiKey. The reply parses into a list of
     * AssignmentAttachmentModel, so one assignment can yield several entries.
     */
    @GET("GetAssignmentDetails")
    Call<ArrayList<AssignmentAttachmentModel>> GetAssignmentDetails(@Query("AssignmentId") int assignmentId, @Query("ApiKey") String apiKey);

    /**
     * MinId and MaxId are longs, so ids beyond the int range still pass through.
     * GetMonthlyEventsDetails, getParentMessages and GetStudentAnnouncements send the same pair.
     */
    @GET("GetAssignmentDetailsBasedOnAcademicYearId")
    Call<ArrayList<AssignmentModelClass>> GetAssignmentDetailsBasedOnAcademicYearId(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("MinId") long minId, @Query("MaxId") long maxId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    /**
     * Takes OrganizationId and BranchId as Strings, while GetCalraLixEMIPlans next takes them as
     * ints. A null String here drops that parameter from the URL.
     */
    @GET("GetCalraLixDetails")
    Call<CalraLixDetailsModel> GetCalraLixDetails(@Query("OrganizationId") String organizationId, @Query("BranchId") String branchId, @Query("ApiKey") String apiKey);

    /**
     * TotalFeeBalance is a String, so the caller's formatting, such as the number of decimal
     * places, reaches the server unchanged.
     */
    @GET("GetCalraLixEMIPlans")
    Call<ArrayList<CalraLixPlansModel>> GetCalraLixEMIPlans(@Query("TotalFeeBalance") String totalFeeBalance, @Query("OrganizationId") int organizationId, @Query("BranchId") int branchId, @Query("ApiKey") String apiKey);

    /**
     * A POST despite the Get prefix, so its values travel in the body map and not in the URL.
     */
    @POST("GetChangePassword")
    Call<String> GetChangePassword(@Body HashMap<String, String> body);

    /**
     * A read-only GET keyed by organization and UserTypeId, unlike GetChangePassword above, which
     * POSTs its values.
     */
    @GET("GetChangePasswordSettings")
    Call<ChangePasswordSettingsModel> GetChangePasswordSettings(@Query("OrganizationId") int organizationId, @Query("UserTypeId") int userTypeId, @Query("ApiKey") String apiKey);

    /**
     * Overloaded with the next method on the same path. Java picks this one when a
     * StudentEnrollmentId is passed, and the reply is parsed as LearningTopicModel items.
     */
    @GET("GetChapterTopics")
    Call<ArrayList<LearningTopicModel>> GetChapterTopics(@Query("ChapterId") int chapterId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    /**
     * The two-argument form sends no StudentEnrollmentId and parses the same path's reply as
     * LearningChapterTopicModelClass items, so the two overloads give different Java types for one
     * endpoint.
     */
    @GET("GetChapterTopics")
    Call<ArrayList<LearningChapterTopicModelClass>> GetChapterTopics(@Query("ChapterId") int chapterId, @Query("ApiKey") String apiKey);

    @GET("GetClassSubjects")
    Call<ArrayList<LearningSubjectsModelClass>> GetClassSubjects(@Query("ClassId") int classId, @Query("AcademicYearId") int academicYearId, @Query("BranchId") int branchId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    @GET("GetClassTeacherAndSubjectTeachers")
    Call<ArrayList<StaffModelClass>> GetClassTeacherAndSubjectTeachers(@Query("BranchSectionId") int branchSectionId, @Query("AcademicYearId") int academicYearId, @Query("UserId") int userId, @Query("ApiKey") String apiKey);

    @GET("GetConcernTypeCategories")
    Call<ArrayList<ParentConcernTypeCategoriesModelClass>> GetConcernTypeCategories(@Query("OrganizationId") int organizationId, @Query("ApiKey") String apiKey);

    /**
     * This call, getMonthlyAttendanceReport, GetDueMonthWiseFeeDetails and
     * GetInstallmentWiseFeeDetails all send the same four int ids plus ApiKey, in the same order.
     */
    @GET("getConsolidatedAttendanceReport")
    Call<ArrayList<ConsolidatedAttendanceModel>> getConsolidatedAttendanceReport(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("BranchSectionId") int branchSectionId, @Query("ApiKey") String apiKey);

    /**
     * Date is sent exactly as the caller formats it, since no date type or pattern is enforced in
     * this signature.
     */
    @GET("GetDairyByDate")
    Call<ArrayList<DiaryDataModelClass>> GetDairyByDate(@Query("UserId") int userId, @Query("AcademicYearId") int academicYearId, @Query("Date") String date, @Query("ApiKey") String apiKey);

    /**
     * Month and Year are plain ints, so nothing here limits Month to 1–12. The reply is a single
     * AttendanceMainModel.
     */
    @GET("getDayWiseAttendanceReport")
    Call<AttendanceMainModel> getDayWiseAttendanceReport(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("Month") int month, @Query("Year") int year, @Query("ApiKey") String apiKey);

    @GET("getDesciplan")
    Call<ArrayList<DisciplineModel>> getDesciplan(@Query("OrganizationId") int organizationId, @Query("AcademicYearId") int academicYearId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    /**
     * The Desginmate and DesignMate calls from here through getDesignMateTopics all wrap their
     * results in ApiResponse and send no ApiKey. The calls that take DbName pass it as a query
     * String.
     */
    @GET("getDesginmateCoursePackSubjects")
    Call<ApiResponse<DesignMateSubjectsModel>> getDesginmateCoursePackSubjects(@Query("CoursePackId") int coursePackId);

    @GET("getDesginmateSubscribedCoursePacks")
    Call<ApiResponse<DesignMateCoursePacksModel>> getDesginmateSubscribedCoursePacks(@Query("MasterClassId") int masterClassId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("DbName") String dbName);

    /**
     * Same parameters as getDesginmateSubscribedCoursePacks above; only the path differs. Both,
     * and getDesginmatePayments, parse into ApiResponse of DesignMateCoursePacksModel.
     */
    @GET("getDesginmateCoursePacks")
    Call<ApiResponse<DesignMateCoursePacksModel>> getDesginmateCoursePacks(@Query("MasterClassId") int masterClassId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("DbName") String dbName);

    @GET("getDesginmatePayments")
    Call<ApiResponse<DesignMateCoursePacksModel>> getDesginmatePayments(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("DbName") String dbName);

    /**
     * Keyed only by MasterClassId, with no enrollment id, so every caller passing the same class
     * id makes an identical request.
     */
    @GET("getDesignMateDemo")
    Call<ApiResponse<DesignMateTopicsModel>> getDesignMateDemo(@Query("MasterClassId") int masterClassId);

    @GET("getDesignMateTopics")
    Call<ApiResponse<DesignMateTopicsModel>> getDesignMateTopics(@Query("SubjectId") int subjectId, @Query("DesignmateLicenseId") int designmateLicenseId);

    @GET("GetDueMonthWiseFeeDetails")
    Call<ArrayList<DueDateWiseFeeDetailsModelClass>> GetDueMonthWiseFeeDetails(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("BranchSectionId") int branchSectionId, @Query("ApiKey") String apiKey);

    @GET("GetEvaluationReportCardTerms")
    Call<ArrayList<TermEvaluationsModelClass>> GetEvaluationReportCardTerms(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @GET("GetEventsListCircular")
    Call<ArrayList<CalenderModelClass>> GetEventsListCircular(@Query("OrganizationId") int organizationId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @GET("getEventTypes")
    Call<ArrayList<EventTypesModelClass>> getEventTypes(@Query("OrganizationId") int organizationId, @Query("ApiKey") String apiKey);

    /**
     * Takes the same five parameters as GetMenuList, but parses into MenuModelClass items rather
     * than ModuleModelClass.
     */
    @GET("GetFavouriteMenuList")
    Call<ArrayList<MenuModelClass>> GetFavouriteMenuList(@Query("OrganizationId") int organizationId, @Query("UserTypeId") int userTypeId, @Query("BranchId") int branchId, @Query("LanguageId") int languageId, @Query("ApiKey") String apiKey);

    @GET("GetFeePayOfferDetails")
    Call<ArrayList<FeeOffersModel>> GetFeePayOfferDetails(@Query("OrganizationId") int organizationId, @Query("AcademicYearId") int academicYearId, @Query("BranchId") int branchId, @Query("ApiKey") String apiKey);

    @GET("GetFeeTransactionDetails")
    Call<ArrayList<FeeTransactionDetailsModelClass>> GetFeeTransactionDetails(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @GET("GetFeeTypeWiseFeeDetails")
    Call<ArrayList<FeeTypeWiseFeeDetailsModel>> GetFeeTypeWiseFeeDetails(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ClassId") int classId, @Query("BranchSectionId") int branchSectionId, @Query("ApiKey") String apiKey);

    @GET("getFinanceConcernAssignedDocuments")
    Call<ArrayList<FinanceConcernedDocumentsModel>> getFinanceConcernAssignedDocuments(@Query("BranchId") int branchId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    /**
     * The reply is parsed into a ForgotPasswordModel rather than returned as a String.
     */
    @POST("GetForgotPassword")
    Call<ForgotPasswordModel> GetForgotPassword(@Body HashMap<String, String> body);

    @GET("getGQFeeHeaders")
    Call<GateFeeHeaderModelClass> getGQFeeHeaders(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ClassId") int classId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    /**
     * Sends no ApiKey. DateOfBirth is a caller-formatted String, as in CheckForgotUserCredentials.
     */
    @GET("getGradesByDob")
    Call<ClassesModel> getGradesByDob(@Query("BranchId") int branchId, @Query("AcademicYearId") int academicYearId, @Query("DateOfBirth") String dateOfBirth);

    @GET("GetHandBookDetails")
    Call<ArrayList<HandBookModel>> GetHandBookDetails(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @GET("getHealthBMIDetails")
    Call<ArrayList<HealthBMIModel>> getHealthBMIDetails(@Query("OrganizationId") int organizationId, @Query("AcademicYearId") int academicYearId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    @GET("GetImpressAccountDetailsResult")
    Call<ImpressAccountModel> GetImpressAccountDetailsResult(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("BranchId") int branchId, @Query("ApiKey") String apiKey);

    /**
     * Carries both UserId and StaffUserId alongside the branch, organization, class and section
     * ids. All are ints, so each is sent even when 0.
     */
    @GET("GetInBoxMessages")
    Call<ArrayList<InboxMessagesModelClass>> GetInBoxMessages(@Query("UserId") int userId, @Query("StaffUserId") int staffUserId, @Query("BranchId") int branchId, @Query("OrganizationId") int organizationId, @Query("ClassId") int classId, @Query("BranchSectionId") int branchSectionId, @Query("ApiKey") String apiKey);

    @GET("GetInstallmentWiseFeeDetails")
    Call<ArrayList<InstallmentWiseFeeDetailsModelClass>> GetInstallmentWiseFeeDetails(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("BranchSectionId") int branchSectionId, @Query("ApiKey") String apiKey);

    @GET("GetLanguagesToChange")
    Call<ArrayList<LanguageToChangeModel>> GetLanguagesToChange(@Query("OrganizationId") int organizationId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    /**
     * Notes are read per enrollment and topic. SaveLearningNotes and DeleteLearningNotes change
     * them through body maps.
     */
    @GET("GetLearningNotes")
    Call<ArrayList<LearningNoteModel>> GetLearningNotes(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("TopicId") int topicId, @Query("ApiKey") String apiKey);

    @GET("GetMcbLiveWebinors")
    Call<ArrayList<McbLiveWebinorsModel>> GetMcbLiveWebinors(@Query("WebinarProgramTypeId") int webinarProgramTypeId, @Query("SubscriberId") int subscriberId, @Query("ApiKey") String apiKey);

    /**
     * Returns one HealthHistoryModel. Writes to the same area go through the multipart
     * SaveMedicalHistory and UpdateMedicalHistory and the body-map DeleteMedicalHistory.
     */
    @GET("GetMedicalHistory")
    Call<HealthHistoryModel> GetMedicalHistory(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("OrganizationId") int organizationId, @Query("ApiKey") String apiKey);

    @GET("GetMenuList")
    Call<ArrayList<ModuleModelClass>> GetMenuList(@Query("OrganizationId") int organizationId, @Query("UserTypeId") int userTypeId, @Query("BranchId") int branchId, @Query("LanguageId") int languageId, @Query("ApiKey") String apiKey);

    @GET("getMonthlyAttendanceReport")
    Call<ArrayList<MonthlyAttendanceModel>> getMonthlyAttendanceReport(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("BranchSectionId") int branchSectionId, @Query("ApiKey") String apiKey);

    /**
     * IsAcademicRelated is an int query value, not a boolean, so it is sent as a number and not as
     * true or false.
     */
    @GET("GetMonthlyEventsDetails")
    Call<ArrayList<EventModelClass>> GetMonthlyEventsDetails(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("MinId") long minId, @Query("MaxId") long maxId, @Query("EventTypeId") int eventTypeId, @Query("IsAcademicRelated") int isAcademicRelated, @Query("ApiKey") String apiKey);

    /**
     * Retrofit matches the nine arguments by their position in this signature. Swapping two int
     * arguments at a call site still compiles and sends the values under the wrong names.
     */
    @GET("GetObjectiveExamDetailsByExamType")
    Call<ObjectiveExamDetailsModel> GetObjectiveExamDetailsByExamType(@Query("ClassId") int classId, @Query("BranchId") int branchId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("Month") int month, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("TypeId") int typeId, @Query("ExamType") int examType, @Query("ApiKey") String apiKey);

    /**
     * StudentEnrollmentId is a String here and in GetOnlineAssignmentsDetails, while most other
     * calls take it as an int. A null value omits it from the URL.
     */
    @GET("GetOnlineAssignments")
    Call<ArrayList<OnlineAssignmentModel>> GetOnlineAssignments(@Query("StudentEnrollmentId") String studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("BranchId") int branchId, @Query("ApiKey") String apiKey);

    /**
     * AssignmentId and QuestionBankQuestionId are the same pair of values that
     * saveOnlineAssignmentAnswer sends back as text parts.
     */
    @GET("GetOnlineAssignmentsDetails")
    Call<ArrayList<StudentOnlineAssignmentsModel>> GetOnlineAssignmentsDetails(@Query("StudentEnrollmentId") String studentEnrollmentId, @Query("AssignmentId") int assignmentId, @Query("QuestionBankQuestionId") int questionBankQuestionId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("BranchId") int branchId, @Query("ApiKey") String apiKey);

    /**
     * Mixes String organization and branch ids with int gateway and fee account ids. Only the ints
     * are always present in the URL.
     */
    @GET("GetOnlinePaymentParameters")
    Call<ArrayList<OnlinePaymentParametersModel>> GetOnlinePaymentParameters(@Query("OrganizationId") String organizationId, @Query("BranchId") String branchId, @Query("PaymentGatewayId") int paymentGatewayId, @Query("FeeAccountId") int feeAccountId, @Query("ApiKey") String apiKey);

    @GET("GetOtherExamsDetails")
    Call<ArrayList<OtherExamsDetailsModel>> GetOtherExamsDetails(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    @GET("GetParentAppSettings")
    Call<ArrayList<ParentAppSettingsModel>> GetParentAppSettings(@Query("OrganizationId") int organizationId, @Query("BranchId") int branchId, @Query("UserId") int userId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    /**
     * Sends its values in the POST body rather than the URL, and the reply is parsed into
     * LoginResponse.
     */
    @POST("GetParentLoginLatest")
    Call<LoginResponse> GetParentLoginLatest(@Body HashMap<String, String> body);

    @GET("getParentMessages")
    Call<ArrayList<MessagesModelClass>> getParentMessages(@Query("UserId") int userId, @Query("MinId") long minId, @Query("MaxId") long maxId, @Query("ApiKey") String apiKey);

    /**
     * Takes only ApiKey. The same is true of the other Master lookups, GetServiceRequestReasons,
     * GetServiceTicketStatus and GetWebinarProgramTypes.
     */
    @GET("GetPastMedicalHistoryMaster")
    Call<ArrayList<PastMedicalHistoryMasterModel>> GetPastMedicalHistoryMaster(@Query("ApiKey") String apiKey);

    @GET("GetPaymentGateWays")
    Call<ArrayList<GatewayModelClass>> GetPaymentGateWays(@Query("OrganizationId") int organizationId, @Query("BranchId") int branchId, @Query("FeeAccountId") int feeAccountId, @Query("ApiKey") String apiKey);

    /**
     * Unlike the two status-checking payment calls after it, this one keeps the reply as a raw
     * String.
     */
    @POST("getPayOnlineResult")
    Call<String> getPayOnlineResult(@Body HashMap<String, String> body);

    /**
     * Returns PayOnlineValidateTimeModel, while the school store variant next returns
     * SavingResponseModel. Both send their values in a body map.
     */
    @POST("getPayOnlineWithStatusCheckingResult")
    Call<PayOnlineValidateTimeModel> getPayOnlineWithStatusCheckingResult(@Body HashMap<String, String> body);

    @POST("getPayOnlineWithStatusCheckingSchoolStoreResult")
    Call<SavingResponseModel> getPayOnlineWithStatusCheckingSchoolStoreResult(@Body HashMap<String, String> body);

    @GET("getSchoolConversationCommentLikes")
    Call<ArrayList<ConversationLikesStudentModel>> getSchoolConversationCommentLikes(@Query("AcademicYearId") int academicYearId, @Query("CommentId") int commentId, @Query("ApiKey") String apiKey);

    @GET("getSchoolConversationGroups")
    Call<ArrayList<GroupsConversationModel>> getSchoolConversationGroups(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("BranchId") int branchId, @Query("ApiKey") String apiKey);

    /**
     * Same AcademicYearId and ConversationLikesStudentModel result as
     * getSchoolConversationCommentLikes, but keyed by TopicId instead of CommentId.
     */
    @GET("getSchoolConversationLikes")
    Call<ArrayList<ConversationLikesStudentModel>> getSchoolConversationLikes(@Query("AcademicYearId") int academicYearId, @Query("TopicId") int topicId, @Query("ApiKey") String apiKey);

    /**
     * Same five parameters and ViewGroupConversationModel result as getSchoolConversationTopics;
     * only the path differs. The two View calls also share one signature with each other, keyed by
     * TopicId instead of GroupId.
     */
    @GET("getSchoolConversationStaffTopics")
    Call<ArrayList<ViewGroupConversationModel>> getSchoolConversationStaffTopics(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("GroupId") int groupId, @Query("ApiKey") String apiKey);

    @GET("getSchoolConversationStaffTopicsView")
    Call<ArrayList<DetailedConversionModel>> getSchoolConversationStaffTopicsView(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("TopicId") int topicId, @Query("ApiKey") String apiKey);

    @GET("getSchoolConversationTopics")
    Call<ArrayList<ViewGroupConversationModel>> getSchoolConversationTopics(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("GroupId") int groupId, @Query("ApiKey") String apiKey);

    @GET("getSchoolConversationTopicsView")
    Call<ArrayList<DetailedConversionModel>> getSchoolConversationTopicsView(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("TopicId") int topicId, @Query("ApiKey") String apiKey);

    @GET("GetSchoolGoogleClassRoomAnnouncements")
    Call<ArrayList<GoogleClassRoomsAnnouncementsModel>> GetSchoolGoogleClassRoomAnnouncements(@Query("OrganizationId") int organizationId, @Query("BranchId") int branchId, @Query("AcademicYearId") int academicYearId, @Query("ClassId") int classId, @Query("SectionId") int sectionId, @Query("ApiKey") String apiKey);

    /**
     * Takes the same parameters as the announcements call above, ending with SectionId and then
     * ApiKey. The reply parses into GoogleClassRoomsAssignmentsModel items.
     */
    @GET("GetSchoolGoogleClassRoomCourseWorks")
    Call<ArrayList<GoogleClassRoomsAssignmentsModel>> GetSchoolGoogleClassRoomCourseWorks(@Query("OrganizationId") int organizationId, @Query("BranchId") int branchId, @Query("AcademicYearId") int academicYearId, @Query("ClassId") int classId, @Query("SectionId") int sectionId, @Query("ApiKey") String apiKey);

    @GET("GetSchoolStoreAcademicYearWiseKits")
    Call<ArrayList<AcademicYearWiseKitsModel>> GetSchoolStoreAcademicYearWiseKits(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    @GET("GetSchoolStoreAddresses")
    Call<ArrayList<AddressModel>> GetSchoolStoreAddresses(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    /**
     * Save, Update and Delete of school store addresses all send a body map and return the
     * server's reply as a String. The list is read back with GetSchoolStoreAddresses.
     */
    @POST("SaveSchoolStoreAddress")
    Call<String> SaveSchoolStoreAddress(@Body HashMap<String, String> body);

    @POST("UpdateSchoolStoreAddress")
    Call<String> UpdateSchoolStoreAddress(@Body HashMap<String, String> body);

    @POST("DeleteSchoolStoreAddress")
    Call<String> DeleteSchoolStoreAddress(@Body HashMap<String, String> body);

    @GET("GetSchoolStoreDeliverySources")
    Call<ArrayList<DeliverySourceModelClass>> GetSchoolStoreDeliverySources(@Query("OrganizationId") int organizationId, @Query("BranchId") int branchId, @Query("ApiKey") String apiKey);

    @GET("GetSchoolStoreCashDeliverySettings")
    Call<SchoolStoreCashDeliverySettingsModel> GetSchoolStoreCashDeliverySettings(@Query("OrganizationId") int organizationId, @Query("BranchId") int branchId, @Query("ApiKey") String apiKey);

    /**
     * Returns a SaveSchoolStoreOrderModel rather than the String that most body-map calls return.
     */
    @POST("SaveSchoolStoreOrder")
    Call<SaveSchoolStoreOrderModel> SaveSchoolStoreOrder(@Body HashMap<String, String> body);

    /**
     * Identifies the student by both a StudentGUID String and the int enrollment id. A null GUID
     * is dropped from the URL, but the int is always sent.
     */
    @GET("GetSchoolStoreCartItems")
    Call<ArrayList<SchoolStoreCartItemsModel>> GetSchoolStoreCartItems(@Query("StudentGUID") String studentGUID, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    @GET("GetSchoolStoreCategorySizeChart")
    Call<SchoolStoreSizeChartModel> GetSchoolStoreCategorySizeChart(@Query("OrganizationId") int organizationId, @Query("AcademicYearId") int academicYearId, @Query("SchoolStoreId") int schoolStoreId, @Query("SchoolStoreItemCategoryId") int schoolStoreItemCategoryId, @Query("SelectedItemId") int selectedItemId, @Query("ApiKey") String apiKey);

    @GET("GetSchoolStoreItemCategories")
    Call<ArrayList<SchoolStoreItemsCatsModel>> GetSchoolStoreItemCategories(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    /**
     * Sends AcademicYearId and CurrentAcademicYearId as two separate ints. Passing them in swapped
     * order still compiles.
     */
    @GET("GetSchoolStoreItemCategoriesByKit")
    Call<ArrayList<SchoolStoreItemsCatsModel>> GetSchoolStoreItemCategoriesByKit(@Query("OrganizationId") int organizationId, @Query("BranchId") int branchId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ClassId") int classId, @Query("AcademicYearId") int academicYearId, @Query("CurrentAcademicYearId") int currentAcademicYearId, @Query("AssignedLevel") int assignedLevel, @Query("SchoolStoreItemGroupId") int schoolStoreItemGroupId, @Query("ApiKey") String apiKey);

    /**
     * Same nine parameters and SchoolStoreItemsCatsModel result as
     * GetSchoolStoreItemCategoriesByKit. GetSchoolStoreItemsByKitCategory next adds KitCategoryId
     * before ApiKey and returns SchoolStoreKitCatVendorsModel vendors, each with its own Itemsdt
     * list.
     */
    @GET("GetSchoolStoreItemsByKit")
    Call<ArrayList<SchoolStoreItemsCatsModel>> GetSchoolStoreItemsByKit(@Query("OrganizationId") int organizationId, @Query("BranchId") int branchId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ClassId") int classId, @Query("AcademicYearId") int academicYearId, @Query("CurrentAcademicYearId") int currentAcademicYearId, @Query("AssignedLevel") int assignedLevel, @Query("SchoolStoreItemGroupId") int schoolStoreItemGroupId, @Query("ApiKey") String apiKey);

    @GET("GetSchoolStoreItemsByKitCategory")
    Call<ArrayList<SchoolStoreKitCatVendorsModel>> GetSchoolStoreItemsByKitCategory(@Query("OrganizationId") int organizationId, @Query("BranchId") int branchId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ClassId") int classId, @Query("AcademicYearId") int academicYearId, @Query("CurrentAcademicYearId") int currentAcademicYearId, @Query("AssignedLevel") int assignedLevel, @Query("SchoolStoreItemGroupId") int schoolStoreItemGroupId, @Query("KitCategoryId") int kitCategoryId, @Query("ApiKey") String apiKey);

    @GET("GetSchoolStoreLanguages")
    Call<ArrayList<SchoolStoreLanguagesModel>> GetSchoolStoreLanguages(@Query("OrganizationId") int organizationId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ClassId") int classId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    /**
     * Returns the same SchoolStoreLanguagesModel shape as GetSchoolStoreLanguages, but is keyed by
     * KitId and takes no organization or class id.
     */
    @GET("GetSchoolStoreLanguageSubjectsByKit")
    Call<ArrayList<SchoolStoreLanguagesModel>> GetSchoolStoreLanguageSubjectsByKit(@Query("KitId") int kitId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @GET("GetSchoolStoreNotifications")
    Call<ArrayList<NotificationsModel>> GetSchoolStoreNotifications(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    @GET("GetSchoolStoreOrderAcademicYears")
    Call<ArrayList<AcademicYearsModelClass>> GetSchoolStoreOrderAcademicYears(@Query("OrganizationId") int organizationId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    /**
     * For one sale id, returns vendors that hold Categorydt categories, which in turn hold Itemsdt
     * items. GetSchoolStoreOrderItemsByCat next skips the vendor level and returns the categories
     * directly for the same sale id.
     */
    @GET("GetSchoolStoreOrderItems")
    Call<ArrayList<SchoolStoreItemsVendorsModel>> GetSchoolStoreOrderItems(@Query("SchoolStoreSaleId") int schoolStoreSaleId, @Query("ApiKey") String apiKey);

    @GET("GetSchoolStoreOrderItemsByCat")
    Call<ArrayList<SchoolStoreItemsVendorCatsModel>> GetSchoolStoreOrderItemsByCat(@Query("SchoolStoreSaleId") int schoolStoreSaleId, @Query("ApiKey") String apiKey);

    @GET("GetSchoolStoreOrders")
    Call<ArrayList<MySchoolStoreOrdersModelClass>> GetSchoolStoreOrders(@Query("OrganizationId") int organizationId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("OrderStatusId") int orderStatusId, @Query("ApiKey") String apiKey);

    @GET("GetSchoolStoreSettings")
    Call<SchoolStoreSettingsModel> GetSchoolStoreSettings(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @GET("GetSchoolStoreStudentBaseLine")
    Call<SchoolStoreStudentMeasurementsModel> GetSchoolStoreStudentBaseLine(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    /**
     * Sends both AcademicYearId and CurrentAcademicYearId, as the ByKit calls do, but filters by
     * SubCategoryId and takes no AssignedLevel or item group id.
     */
    @GET("GetSchoolStoreSubCategoryWiseItems")
    Call<ArrayList<SchoolStoreIndividualItemsCatsModel>> GetSchoolStoreSubCategoryWiseItems(@Query("OrganizationId") int organizationId, @Query("BranchId") int branchId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ClassId") int classId, @Query("AcademicYearId") int academicYearId, @Query("CurrentAcademicYearId") int currentAcademicYearId, @Query("SubCategoryId") int subCategoryId, @Query("ApiKey") String apiKey);

    /**
     * Takes no parameters and sends no ApiKey, so the request is just this path on the base URL.
     */
    @GET("getSchoolUrls")
    Call<SchoolUrlsResponseModel> getSchoolUrls();

    @GET("GetServiceCategories")
    Call<ArrayList<ParentConcernCategoriesModelClass>> GetServiceCategories(@Query("OrganizationId") int organizationId, @Query("ConcernTypeCategoryId") int concernTypeCategoryId, @Query("ApiKey") String apiKey);

    @GET("GetServiceRequestReasons")
    Call<ArrayList<NotSatisfactoryReasonsModelClass>> GetServiceRequestReasons(@Query("ApiKey") String apiKey);

    /**
     * Parses into the same ParentConcernCategoriesModelClass as GetServiceCategories, but also
     * sends AcademicYearId and StudentEnrollmentId.
     */
    @GET("getServiceRequestsNewOther")
    Call<ArrayList<ParentConcernCategoriesModelClass>> getServiceRequestsNewOther(@Query("OrganizationId") int organizationId, @Query("ConcernTypeCategoryId") int concernTypeCategoryId, @Query("AcademicYearId") int academicYearId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    @GET("GetServiceTicketsRaisings")
    Call<ArrayList<ParentConcernsModelClass>> GetServiceTicketsRaisings(@Query("UserId") int userId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("StatusId") int statusId, @Query("ApiKey") String apiKey);

    @GET("GetServiceTicketStatus")
    Call<ArrayList<ParentConcernStatusModelClass>> GetServiceTicketStatus(@Query("ApiKey") String apiKey);

    /**
     * Takes StudentEnrollmentId and UserId as Strings and returns StudentInfoModel items, the same
     * type GetStudentProfile returns for an int UserId.
     */
    @GET("getSiblingAccounts")
    Call<ArrayList<StudentInfoModel>> getSiblingAccounts(@Query("StudentEnrollmentId") String studentEnrollmentId, @Query("UserId") String userId, @Query("ApiKey") String apiKey);

    @GET("getSMSMessages")
    Call<ArrayList<SMSMessagesModel>> getSMSMessages(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    /**
     * Wrapped in ApiResponse like the DesignMate calls, but this is the only ApiResponse call that
     * also sends an ApiKey.
     */
    @GET("GetStudentAcademicTerms")
    Call<ApiResponse<TermsModelClass>> GetStudentAcademicTerms(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("BranchId") int branchId, @Query("ApiKey") String apiKey);

    @GET("getStudentAllSubjects")
    Call<ArrayList<ProfilelistModel>> getStudentAllSubjects(@Query("ClassId") int classId, @Query("AcademicYearId") int academicYearId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("BranchId") int branchId, @Query("ApiKey") String apiKey);

    @GET("GetStudentAnecdotes")
    Call<ArrayList<AnecdotalDetailModelClass>> GetStudentAnecdotes(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("BranchSectionId") int branchSectionId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @GET("GetStudentAnnouncements")
    Call<ArrayList<AnnouncementModelClass>> GetStudentAnnouncements(@Query("UserId") int userId, @Query("MinId") long minId, @Query("MaxId") long maxId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    /**
     * Takes the same Month and Year ints as getDayWiseAttendanceReport, but returns the reply as a
     * raw String, so any parsing is left to the caller.
     */
    @GET("GetStudentAttendanceByMonth")
    Call<String> GetStudentAttendanceByMonth(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("Month") int month, @Query("Year") int year, @Query("ApiKey") String apiKey);

    @GET("GetLunchMenu")
    Call<ArrayList<LunchMenuModel>> GetLunchMenu(@Query("OrganizationId") int organizationId, @Query("BranchId") int branchId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    /**
     * Parses the reply into LunchMenuModel items, the same element type GetLunchMenu above uses.
     */
    @GET("GetStudentDailyLog")
    Call<ArrayList<LunchMenuModel>> GetStudentDailyLog(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @GET("GetStudentLibraryDetails")
    Call<ArrayList<LibraryModelClass>> GetStudentLibraryDetails(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    /**
     * Whoever builds the MultipartBody.Part sets the file part's form name and filename. Each
     * named RequestBody becomes one form field. Retrofit skips a null file part, so the text
     * fields can still go without a file.
     */
    @Multipart @POST("SaveStudentCertificates")
    Call<String> SaveStudentCertificates(@Part MultipartBody.Part file, @Part("StudentEnrollmentId") RequestBody studentEnrollmentId, @Part("DisplayName") RequestBody displayName, @Part("Description") RequestBody description, @Part("ApiKey") RequestBody apiKey);

    @GET("getStudentCertificates")
    Call<ArrayList<StudentCertificatesModel>> getStudentCertificates(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    @GET("GetStudentClinicalEvaluationsMaster")
    Call<ArrayList<ClinicalEvaluationMasterModel>> GetStudentClinicalEvaluationsMaster(@Query("ApiKey") String apiKey);

    @GET("GetStudentDynamicFormData")
    Call<ArrayList<ViewDynamicFormModelClass>> GetStudentDynamicFormData(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("BranchId") int branchId, @Query("AcademicYearId") int academicYearId, @Query("FormId") int formId, @Query("ApiKey") String apiKey);

    @GET("GetStudentDynamicForms")
    Call<ArrayList<DynamicFormsModelClass>> GetStudentDynamicForms(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("OrganizationId") int organizationId, @Query("ApiKey") String apiKey);

    @GET("GetStudentEditSettings")
    Call<ArrayList<EditableProfileSettingsModel>> GetStudentEditSettings(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("OrganizationId") int organizationId, @Query("ApiKey") String apiKey);

    @GET("getStudentExistingBusRouteDetails")
    Call<ChangeBusRouteModel> getStudentExistingBusRouteDetails(@Query("AcademicYearId") int academicYearId, @Query("BranchId") int branchId, @Query("OrganizationId") int organizationId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    @GET("GetStudentFeeDueDetails")
    Call<ArrayList<FeeAccountsModelClass>> GetStudentFeeDueDetails(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ClassId") int classId, @Query("ApiKey") String apiKey);

    /**
     * Adds FeeAccountId to the GetStudentFeeDueDetails parameters and returns
     * FeeDueInstallmentModel items for that one account.
     */
    @GET("GetStudentFeeDueDetailsFeeAccountWise")
    Call<ArrayList<FeeDueInstallmentModel>> GetStudentFeeDueDetailsFeeAccountWise(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ClassId") int classId, @Query("FeeAccountId") int feeAccountId, @Query("ApiKey") String apiKey);

    @GET("GetStudentFeeTypeOfferDetails")
    Call<ArrayList<OfferFeeDueDetailsModelClass>> GetStudentFeeTypeOfferDetails(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ClassId") int classId, @Query("ConcessionSettingId") int concessionSettingId, @Query("ApiKey") String apiKey);

    @GET("getStudentGatePass")
    Call<ArrayList<StudentGatePassModel>> getStudentGatePass(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @GET("GetStudentHealthDetails")
    Call<ArrayList<HealthDetailsModelClass>> GetStudentHealthDetails(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("ApiKey") String apiKey);

    /**
     * Same three ids plus ApiKey as GetStudentHealthDetails above, but parsed into
     * GeneralHealthModelClass items instead.
     */
    @GET("GetStudentHealthHistory")
    Call<ArrayList<GeneralHealthModelClass>> GetStudentHealthHistory(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("ApiKey") String apiKey);

    @GET("GetStudentHealthImmunizations")
    Call<ArrayList<HealthImmunizationModel>> GetStudentHealthImmunizations(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("OrganizationId") int organizationId, @Query("ApiKey") String apiKey);

    @GET("GetStudentHealthImmunizationsMaster")
    Call<ArrayList<HealthImmunizationMasterModel>> GetStudentHealthImmunizationsMaster(@Query("ApiKey") String apiKey);

    @GET("GetStudentIdentifications")
    Call<ArrayList<StudentIdentificationsModel>> GetStudentIdentifications(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @GET("GetStudentGalleryAlbums")
    Call<ArrayList<GalleryAlbumModel>> GetStudentGalleryAlbums(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("BranchId") int branchId, @Query("ApiKey") String apiKey);

    /**
     * Sends the device info, id, type and the user name as query Strings, so they appear in the
     * request URL. Any of them that is null is left out.
     */
    @GET("GetStudentInActiveMenusNew")
    Call<ArrayList<StudentInActiveMenusModel>> GetStudentInActiveMenusNew(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("UserId") String userId, @Query("DeviceInfo") String deviceInfo, @Query("DeviceId") String deviceId, @Query("DeviceType") String deviceType, @Query("UserName") String userName, @Query("ApiKey") String apiKey);

    @GET("GetStudentMarks")
    Call<StudentMarksModel> GetStudentMarks(@Query("ExamId") int examId, @Query("BranchSectionId") int branchSectionId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("TypeId") int typeId, @Query("ApiKey") String apiKey);

    @GET("GetStudentNotifications")
    Call<NotificationsTypeModel> GetStudentNotifications(@Query("UserId") int userId, @Query("ApiKey") String apiKey);

    /**
     * Same parameters as GetObjectiveExamDetailsByExamType plus Year after Month. It returns a
     * list of MonthWiseExamAnalysisModelClass instead of one model.
     */
    @GET("GetStudentObjectiveExamMarksDetailsByExamType")
    Call<ArrayList<MonthWiseExamAnalysisModelClass>> GetStudentObjectiveExamMarksDetailsByExamType(@Query("ClassId") int classId, @Query("BranchId") int branchId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("Month") int month, @Query("Year") int year, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("TypeId") int typeId, @Query("ExamType") int examType, @Query("ApiKey") String apiKey);

    @GET("GetStudentOtherMedicalHistoryMaster")
    Call<ArrayList<OtherMedicalHistoryMasterModel>> GetStudentOtherMedicalHistoryMaster(@Query("ApiKey") String apiKey);

    /**
     * Same parameters and StudentGatePassModel result as getStudentGatePass.
     * getTodayStudentGatePass below takes the same three values but returns one
     * TodayStudentGatePassesModel.
     */
    @GET("getStudentPendingGatePass")
    Call<ArrayList<StudentGatePassModel>> getStudentPendingGatePass(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @GET("GetStudentProfile")
    Call<ArrayList<StudentInfoModel>> GetStudentProfile(@Query("UserId") int userId, @Query("ApiKey") String apiKey);

    /**
     * Mixes types: BranchId, StudentEnrollmentId and OrganizationId are Strings, while
     * AcademicYearId is an int, so only the year is always sent.
     */
    @GET("getStudentSiblingsToAdd")
    Call<ArrayList<SiblingsModel>> getStudentSiblingsToAdd(@Query("BranchId") String branchId, @Query("StudentEnrollmentId") String studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") String organizationId, @Query("ApiKey") String apiKey);

    @GET("GetStudentTransportInfo")
    Call<ArrayList<TransportModelClass>> GetStudentTransportInfo(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ClassId") int classId, @Query("ApiKey") String apiKey);

    @GET("GetTransportNotifications")
    Call<ArrayList<TransportNotificationsModelClass>> GetTransportNotifications(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    /**
     * Returns the reply as a raw String for the given device id, and parsing is left to the
     * caller.
     */
    @GET("GetBusLocation")
    Call<String> GetBusLocation(@Query("DeviceId") String deviceId, @Query("ApiKey") String apiKey);

    /**
     * Retrofit URL-encodes Input as a query value, so spaces and symbols in it need no escaping by
     * the caller.
     */
    @GET("GetPlaceSuggestions")
    Call<String> GetPlaceSuggestions(@Query("Input") String input, @Query("ApiKey") String apiKey);

    @GET("GetStudentZoomOnlineClasses")
    Call<ArrayList<OnlineZoomClassesModel>> GetStudentZoomOnlineClasses(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("ApiKey") String apiKey);

    /**
     * Adds a Date String to the GetStudentZoomOnlineClasses parameters. Both calls return
     * OnlineZoomClassesModel items.
     */
    @GET("GetStudentZoomOnlineClassesByDate")
    Call<ArrayList<OnlineZoomClassesModel>> GetStudentZoomOnlineClassesByDate(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("Date") String date, @Query("ApiKey") String apiKey);

    @GET("GetSubjectChapters")
    Call<ArrayList<LearningChapterModelClass>> GetSubjectChapters(@Query("SubjectGUID") String subjectGUID, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    @GET("GetSummativeExams")
    Call<ArrayList<SummativeExamModelClass>> GetSummativeExams(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @GET("GetSummativeExamAnswerFiles")
    Call<ArrayList<SummativeExamAnswerFilesModel>> GetSummativeExamAnswerFiles(@Query("OnlineSummativeExaminationId") int examId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    /**
     * The Java parameter examId goes out under the form name OnlineSummativeExaminationId, the
     * same name GetSummativeExamAnswerFiles uses for its examId query.
     */
    @Multipart @POST("SaveSummativeExamAnswerFile")
    Call<SavingResponseModel> SaveSummativeExamAnswerFile(@Part MultipartBody.Part file, @Part("OnlineSummativeExaminationId") RequestBody examId, @Part("StudentEnrollmentId") RequestBody studentEnrollmentId, @Part("FileName") RequestBody fileName, @Part("ApiKey") RequestBody apiKey);

    /**
     * Keyed only by BranchId, and parsed into MakePaymentBranchSettingsModel items.
     */
    @GET("getTermsAndConditions")
    Call<ArrayList<MakePaymentBranchSettingsModel>> getTermsAndConditions(@Query("BranchId") int branchId, @Query("ApiKey") String apiKey);

    @GET("getTodayStudentGatePass")
    Call<TodayStudentGatePassesModel> getTodayStudentGatePass(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @GET("GetTopicContent")
    Call<ArrayList<LearningTopicDetailsModel>> GetTopicContent(@Query("TopicId") int topicId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    @GET("GetTopicExerciseAnswers")
    Call<ArrayList<LearningAssessmentQuestionWiseResultModelClass>> GetTopicExerciseAnswers(@Query("OrganizationId") int organizationId, @Query("ClassId") int classId, @Query("ChapterId") int chapterId, @Query("TopicId") int topicId, @Query("SubjectGUID") String subjectGUID, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ApiKey") String apiKey);

    /**
     * Takes the same ids as GetTopicExerciseAnswers except StudentEnrollmentId, and the reply
     * parses into LearningAssessmentQuestionModelClass items.
     */
    @GET("GetTopicExerciseQuestionsForLearning")
    Call<ArrayList<LearningAssessmentQuestionModelClass>> GetTopicExerciseQuestionsForLearning(@Query("OrganizationId") int organizationId, @Query("ClassId") int classId, @Query("ChapterId") int chapterId, @Query("TopicId") int topicId, @Query("SubjectGUID") String subjectGUID, @Query("ApiKey") String apiKey);

    @GET("getTransactionDetailsByPaymentID")
    Call<GQTransactionDetailsModelClass> getTransactionDetailsByPaymentID(@Query("OnlinePaymentId") int onlinePaymentId, @Query("ApiKey") String apiKey);

    @GET("GetTypesMedicalInformation")
    Call<ArrayList<StudentMedicalHistoryTypeMasterModel>> GetTypesMedicalInformation(@Query("OrganizationId") int organizationId, @Query("ApiKey") String apiKey);

    @GET("GetViewTransactionsStatus")
    Call<ArrayList<FeeTransactionStatusModelClass>> GetViewTransactionsStatus(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @GET("GetWebinarProgramData")
    Call<ArrayList<WebinarProgramDataModel>> GetWebinarProgramData(@Query("ProgramId") int programId, @Query("ApiKey") String apiKey);

    @GET("GetWebinarProgramTypes")
    Call<ArrayList<WebinarProgramTypesModel>> GetWebinarProgramTypes(@Query("ApiKey") String apiKey);

    @GET("getWizeNozeLibrarySubjects")
    Call<ArrayList<WizenozeSubjectModel>> getWizeNozeLibrarySubjects(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("OrganizationId") int organizationId, @Query("ApiKey") String apiKey);

    /**
     * This call and both unit calls pass the ServerApi String through as a query value. The reply
     * is WizezoneContentTopicsModelClass items, each a title and a clickUrl.
     */
    @GET("getWizeNozeLibraryTopics")
    Call<ArrayList<WizezoneContentTopicsModelClass>> getWizeNozeLibraryTopics(@Query("QueryId") int queryId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ServerApi") String serverApi, @Query("ApiKey") String apiKey);

    @GET("getWizeNozeLibraryUnits")
    Call<ArrayList<WizenozegChapterModelClass>> getWizeNozeLibraryUnits(@Query("SubjectId") int subjectId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ServerApi") String serverApi, @Query("ApiKey") String apiKey);

    /**
     * Adds UnitId to the getWizeNozeLibraryUnits parameters and parses into
     * WizenozeChildrenModelClass instead.
     */
    @GET("getWizeNozeLibraryUnitsNew")
    Call<ArrayList<WizenozeChildrenModelClass>> getWizeNozeLibraryUnitsNew(@Query("SubjectId") int subjectId, @Query("UnitId") int unitId, @Query("StudentEnrollmentId") int studentEnrollmentId, @Query("ServerApi") String serverApi, @Query("ApiKey") String apiKey);

    @GET("GetZoomCredentials")
    Call<ArrayList<ZoomCredentialsModel>> GetZoomCredentials(@Query("OrganizationId") int organizationId, @Query("ApiKey") String apiKey);

    @POST("PayOnlineBucketPaymentWithOutStatus")
    Call<SavingResponseModel> PayOnlineBucketPaymentWithOutStatus(@Body HashMap<String, String> body);

    @POST("removeSibling")
    Call<String> removeSibling(@Body HashMap<String, String> body);

    @POST("ReplyMessage")
    Call<String> ReplyMessage(@Body HashMap<String, String> body);

    @POST("requestStudentGatePass")
    Call<String> requestStudentGatePass(@Body HashMap<String, String> body);

    @POST("saveEnquiry")
    Call<String> saveEnquiry(@Body HashMap<String, String> body);

    /**
     * Each element of files becomes its own part, and the parts need their own names because the
     * annotation gives none. An empty list sends only the four named text fields.
     */
    @Multipart @POST("SaveFilesToCDNNew")
    Call<String> SaveFilesToCDNNew(@Part List<MultipartBody.Part> files, @Part("Module") RequestBody module, @Part("OrganizationId") RequestBody organizationId, @Part("UserId") RequestBody userId, @Part("ApiKey") RequestBody apiKey);

    /**
     * SaveFileViewLog, SaveLinkViewLog, SaveSubjectTopicsViewLog and SaveVideoViewLog each post a
     * body map and get a String back.
     */
    @POST("SaveFileViewLog")
    Call<String> SaveFileViewLog(@Body HashMap<String, String> body);

    @POST("SaveLearningNotes")
    Call<String> SaveLearningNotes(@Body HashMap<String, String> body);

    @POST("SaveLinkViewLog")
    Call<String> SaveLinkViewLog(@Body HashMap<String, String> body);

    @POST("SaveLiveClassSubscribersDetails")
    Call<McbLiveSubscriberDetailsModel> SaveLiveClassSubscribersDetails(@Body HashMap<String, String> body);

    @Multipart @POST("SaveMedicalHistory")
    Call<String> SaveMedicalHistory(@Part MultipartBody.Part file, @Part("HealthIssueId") RequestBody healthIssueId, @Part("DoctorName") RequestBody doctorName, @Part("Description") RequestBody description, @Part("ObservedOn") RequestBody observedOn, @Part("StudentEnrollmentId") RequestBody studentEnrollmentId, @Part("BranchId") RequestBody branchId, @Part("AcademicYearId") RequestBody academicYearId, @Part("OrganizationId") RequestBody organizationId, @Part("ApiKey") RequestBody apiKey);

    @POST("saveMonthlyFeePlanConcern")
    Call<SavingResponseModel> saveMonthlyFeePlanConcern(@Body HashMap<String, String> body);

    /**
     * The Java parameter description goes out under the form name Answer. FilePaths is sent as one
     * text part alongside the list of file parts.
     */
    @Multipart @POST("saveOnlineAssignmentAnswer")
    Call<String> saveOnlineAssignmentAnswer(@Part List<MultipartBody.Part> files, @Part("AssignmentId") RequestBody assignmentId, @Part("QuestionBankQuestionId") RequestBody questionBankQuestionId, @Part("StudentEnrollmentId") RequestBody studentEnrollmentId, @Part("Answer") RequestBody description, @Part("OrganizationId") RequestBody organizationId, @Part("FilePaths") RequestBody filePaths, @Part("ApiKey") RequestBody apiKey);

    @POST("SaveOnlineClassJoinedUsers")
    Call<String> SaveOnlineClassJoinedUsers(@Body HashMap<String, String> body);

    /**
     * A GET despite the save name, so all nine values, including EmailId and TotalAmount, go in
     * the URL query. No ApiKey is sent.
     */
    @GET("saveOnlinePaymentDetailsLearning")
    Call<LearningPaymentDetailsResponse> saveOnlinePaymentDetailsLearning(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("MasterClassId") int masterClassId, @Query("BranchId") int branchId, @Query("OrganizationId") int organizationId, @Query("CoursePackId") int coursePackId, @Query("DbName") String dbName, @Query("TotalAmount") String totalAmount, @Query("EmailId") String emailId);

    @POST("SavePastMedicalHistory")
    Call<String> SavePastMedicalHistory(@Body HashMap<String, String> body);

    @Multipart @POST("saveSchoolConversationComment")
    Call<String> saveSchoolConversationComment(@Part MultipartBody.Part file, @Part("UserId") RequestBody userId, @Part("OrganizationId") RequestBody organizationId, @Part("TopicId") RequestBody topicId, @Part("StudentEnrollmentId") RequestBody studentEnrollmentId, @Part("Message") RequestBody message, @Part("ApiKey") RequestBody apiKey);

    @POST("saveSchoolConversationCommentLikes")
    Call<String> saveSchoolConversationCommentLikes(@Body HashMap<String, String> body);

    /**
     * Same parts as saveSchoolConversationComment, plus StaffCreatedBy after UserId.
     */
    @Multipart @POST("saveSchoolConversationCommentToStaff")
    Call<String> saveSchoolConversationCommentToStaff(@Part MultipartBody.Part file, @Part("UserId") RequestBody userId, @Part("StaffCreatedBy") RequestBody staffCreatedBy, @Part("OrganizationId") RequestBody organizationId, @Part("TopicId") RequestBody topicId, @Part("StudentEnrollmentId") RequestBody studentEnrollmentId, @Part("Message") RequestBody message, @Part("ApiKey") RequestBody apiKey);

    @POST("saveSchoolConversationLikes")
    Call<String> saveSchoolConversationLikes(@Body HashMap<String, String> body);

    @Multipart @POST("saveSchoolConversationTopic")
    Call<String> saveSchoolConversationTopic(@Part MultipartBody.Part file, @Part("UserId") RequestBody userId, @Part("OrganizationId") RequestBody organizationId, @Part("GroupId") RequestBody groupId, @Part("StudentEnrollmentId") RequestBody studentEnrollmentId, @Part("AcademicYearId") RequestBody academicYearId, @Part("TopicName") RequestBody topicName, @Part("Description") RequestBody description, @Part("ApiKey") RequestBody apiKey);

    @POST("SaveSchoolConversationNotificationSettings")
    Call<String> SaveSchoolConversationNotificationSettings(@Body HashMap<String, String> body);

    /**
     * Writes the cart that GetSchoolStoreCartItems reads back. Because the map is
     * String-to-String, the cart contents must be flattened into String values.
     */
    @POST("SaveSchoolStoreCartItems")
    Call<String> SaveSchoolStoreCartItems(@Body HashMap<String, String> body);

    /**
     * NotifyCustomer is a text part like the others, so the caller decides how the flag is
     * written.
     */
    @Multipart @POST("SaveServiceTicket")
    Call<SavingResponseModel> SaveServiceTicket(@Part MultipartBody.Part file, @Part("UserId") RequestBody userId, @Part("StudentEnrollmentId") RequestBody studentEnrollmentId, @Part("OrganizationId") RequestBody organizationId, @Part("BranchId") RequestBody branchId, @Part("ServiceRawId") RequestBody serviceRawId, @Part("ServiceName") RequestBody serviceName, @Part("Description") RequestBody description, @Part("NotifyCustomer") RequestBody notifyCustomer, @Part("ApiKey") RequestBody apiKey);

    /**
     * Clinical evaluations, immunizations and other medical history each have Save, Update and
     * Delete calls here, all sent as body maps and returning String.
     */
    @POST("SaveStudentClinicalEvaluations")
    Call<String> SaveStudentClinicalEvaluations(@Body HashMap<String, String> body);

    @POST("SaveStudentHealthImmunizations")
    Call<String> SaveStudentHealthImmunizations(@Body HashMap<String, String> body);

    @POST("SaveStudentLoanApplication")
    Call<SavingResponseModel> SaveStudentLoanApplication(@Body HashMap<String, String> body);

    @POST("SaveStudentOtherMedicalHistory")
    Call<String> SaveStudentOtherMedicalHistory(@Body HashMap<String, String> body);

    @POST("SaveStudentPickupGatePass")
    Call<String> SaveStudentPickupGatePass(@Body HashMap<String, String> body);

    @POST("SaveStudentReviewRatings")
    Call<String> SaveStudentReviewRatings(@Body HashMap<String, String> body);

    @POST("SaveSubjectTopicsViewLog")
    Call<String> SaveSubjectTopicsViewLog(@Body HashMap<String, String> body);

    /**
     * Every answer value must be a String to fit the map, so any list of answers has to be encoded
     * into strings before the call.
     */
    @POST("SaveTopicExerciseAnswers")
    Call<String> SaveTopicExerciseAnswers(@Body HashMap<String, String> body);

    /**
     * Nineteen parameters, all RequestBody after the file, so swapping any two at a call site
     * still compiles. Each value lands under the form name in its own annotation.
     */
    @Multipart @POST("saveTransportChangeRequestService")
    Call<SavingResponseModel> saveTransportChangeRequestService(@Part MultipartBody.Part file, @Part("StudentEnrollmentId") RequestBody studentEnrollmentId, @Part("BranchId") RequestBody branchId, @Part("AcademicYearId") RequestBody academicYearId, @Part("OrganizationId") RequestBody organizationId, @Part("OrganizationName") RequestBody organizationName, @Part("UserId") RequestBody userId, @Part("UserName") RequestBody userName, @Part("Remarks") RequestBody remarks, @Part("ServiceRawId") RequestBody serviceRawId, @Part("ServiceName") RequestBody serviceName, @Part("NotifyCustomer") RequestBody notifyCustomer, @Part("RequestBusRouteId") RequestBody requestBusRouteId, @Part("RequestBusRouteName") RequestBody requestBusRouteName, @Part("RequestPickUpPlace") RequestBody requestPickUpPlace, @Part("RequestPickUpPlaceName") RequestBody requestPickUpPlaceName, @Part("RequestDropPlace") RequestBody requestDropPlace, @Part("RequestDropPlaceName") RequestBody requestDropPlaceName, @Part("ApiKey") RequestBody apiKey);

    /**
     * Shares its first twelve parameters with saveTransportChangeRequestService. It then sends
     * address, landmark, pickup, drop, date, attendant and authorisation parts in place of the
     * requested route and places, and both calls end with ApiKey.
     */
    @Multipart @POST("saveTransportRequest")
    Call<SavingResponseModel> saveTransportRequest(@Part MultipartBody.Part file, @Part("StudentEnrollmentId") RequestBody studentEnrollmentId, @Part("BranchId") RequestBody branchId, @Part("AcademicYearId") RequestBody academicYearId, @Part("OrganizationId") RequestBody organizationId, @Part("OrganizationName") RequestBody organizationName, @Part("UserId") RequestBody userId, @Part("UserName") RequestBody userName, @Part("Remarks") RequestBody remarks, @Part("ServiceRawId") RequestBody serviceRawId, @Part("ServiceName") RequestBody serviceName, @Part("NotifyCustomer") RequestBody notifyCustomer, @Part("Address") RequestBody address, @Part("NearLandMark") RequestBody nearLandMark, @Part("PickUpPoint") RequestBody pickUpPoint, @Part("DropPoint") RequestBody dropPoint, @Part("AvailDate") RequestBody availDate, @Part("Attendant") RequestBody attendant, @Part("IsAuthorised") RequestBody isAuthorised, @Part("ApiKey") RequestBody apiKey);

    @POST("SaveVideoViewLog")
    Call<String> SaveVideoViewLog(@Body HashMap<String, String> body);

    @POST("SaveViewOnlineSummativeExaminationToStudent")
    Call<SavingResponseModel> SaveViewOnlineSummativeExaminationToStudent(@Body HashMap<String, String> body);

    @POST("SaveWebinarProgramRegistration")
    Call<SavingResponseModel> SaveWebinarProgramRegistration(@Body HashMap<String, String> body);

    @POST("SendOTPForParentLogin")
    Call<String> SendOTPForParentLogin(@Body HashMap<String, String> body);

    @POST("SentEmailForUserData")
    Call<String> SentEmailForUserData(@Body HashMap<String, String> body);

    @GET("Timetable")
    Call<TimeTableDataModel> Timetable(@Query("StudentEnrollmentId") int studentEnrollmentId, @Query("AcademicYearId") int academicYearId, @Query("ApiKey") String apiKey);

    @POST("TrackSchoolStoreOrder")
    Call<String> TrackSchoolStoreOrder(@Body HashMap<String, String> body);

    /**
     * Unlike SaveMedicalHistory, this identifies the record by MedicalHistoryId and sends only the
     * doctor name, description, organization id and ApiKey beside the file.
     */
    @Multipart @POST("UpdateMedicalHistory")
    Call<String> UpdateMedicalHistory(@Part MultipartBody.Part file, @Part("MedicalHistoryId") RequestBody medicalHistoryId, @Part("DoctorName") RequestBody doctorName, @Part("Description") RequestBody description, @Part("OrganizationId") RequestBody organizationId, @Part("ApiKey") RequestBody apiKey);

    /**
     * Posts a body map and returns a String, unlike the status-checking payment calls, which
     * return models.
     */
    @POST("UpdateOnlinePaymentStatus")
    Call<String> UpdateOnlinePaymentStatus(@Body HashMap<String, String> body);

    @POST("UpdatePastMedicalHistory")
    Call<String> UpdatePastMedicalHistory(@Body HashMap<String, String> body);

    @POST("UpdateSchoolStoreStudentLanguages")
    Call<String> UpdateSchoolStoreStudentLanguages(@Body HashMap<String, String> body);

    /**
     * Unlike SaveServiceTicket, which is multipart with a file, this update sends only a body map.
     */
    @POST("UpdateServiceTicket")
    Call<String> UpdateServiceTicket(@Body HashMap<String, String> body);

    @POST("UpdateStudentClinicalEvaluations")
    Call<String> UpdateStudentClinicalEvaluations(@Body HashMap<String, String> body);

    @POST("UpdateStudentHealthImmunizations")
    Call<String> UpdateStudentHealthImmunizations(@Body HashMap<String, String> body);

    @POST("UpdateStudentOtherMedicalHistory")
    Call<String> UpdateStudentOtherMedicalHistory(@Body HashMap<String, String> body);

    @POST("UpdateStudentProfileDetails")
    Call<String> UpdateStudentProfileDetails(@Body HashMap<String, String> body);
}
