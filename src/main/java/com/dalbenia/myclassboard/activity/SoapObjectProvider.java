/*
 * Builds SOAP requests for online-examination and student-learning operations and sends each one
 * through a single private helper. Every public method creates a SoapObject named after the remote
 * operation under the shared namespace and adds its arguments as typed PropertyInfo entries, with
 * the apikey last. It then calls callWebService with a SOAP action of namespace plus operation
 * name and the URL from AppConstants.getParentAppServiceUrl. callWebService wraps the request in a
 * SOAP 1.1 envelope, posts it synchronously and hands back the response body, or null on any
 * exception or fault. The static namespace and accesToken fields are the only state, and every
 * method reads both.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbenia.myclassboard.utils.AppConstants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Stateless holder of static request builders; each method is independent, so calls can be made in
 * any order, but each one blocks until the HTTP exchange finishes or times out.
 */
public class SoapObjectProvider {

    private static String TAG = SoapObjectProvider.class.getSimpleName();

    /**
     * Used both as the namespace of each request element and as the prefix of each SOAP action, so
     * the two always agree; changing it changes both at once.
     */
    static String namespace ="http://tempuri.org/";
    /**
     * Sent as the "apikey" string property in every request built here; it is public and
     * non-final, so any code can replace it before a call.
     */
    public static String accesToken = "YOUR_API_KEY";


    /**
     * Returns the parsed response body for GET_StudentOnlineExaminations, or null when the call
     * fails; callers must null-check before reading properties.
     */
    public static SoapObject GetStudentOnlineExaminations(Context context,int StudentEnrollmentID,int AcademicYearID) {
        SoapObject request = new SoapObject(namespace, "GET_StudentOnlineExaminations");

        PropertyInfo StudentEnrollmentIDpi=new PropertyInfo();
        StudentEnrollmentIDpi.namespace=namespace;
        StudentEnrollmentIDpi.setName("StudentEnrollmentID");
        StudentEnrollmentIDpi.setValue(StudentEnrollmentID);
        // Declaring Integer.class makes ksoap2 serialize the value as an int element rather than
        // inferring a type from the boxed value.
        StudentEnrollmentIDpi.setType(Integer.class);
        request.addProperty(StudentEnrollmentIDpi);

        PropertyInfo AcademicYearIDpi=new PropertyInfo();
        AcademicYearIDpi.namespace=namespace;
        AcademicYearIDpi.setName("AcademicYearID");
        AcademicYearIDpi.setValue(AcademicYearID);
        AcademicYearIDpi.setType(Integer.class);
        request.addProperty(AcademicYearIDpi);

        // The apikey is added after the operation's own arguments, and the same block is repeated
        // in each method.
        PropertyInfo apikeypi=new PropertyInfo();
        apikeypi.namespace=namespace;
        apikeypi.setName("apikey");
        apikeypi.setValue(accesToken);
        apikeypi.setType(String.class);
        request.addProperty(apikeypi);

        SoapObject response = null;

        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
         String apiUrl = sp.getString("schoolApiUrlKey", AppConstants.getParentAppServiceUrl(context));
        try {
            // The action string is namespace plus operation name, for example the namespace
            // followed by "GET_StudentOnlineExaminations"; it must match the operation name given
            // to the SoapObject above.
            response = callWebService(namespace+"GET_StudentOnlineExaminations", request,AppConstants.getParentAppServiceUrl(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here means either callWebService caught an exception or the server answered with a
        // SoapFault.
        return response;
    }

    /*Studymaterial questions*/
    public static SoapObject GetStudentOnlineExaminationsQuestions(Context context,int UserID, int StudentEnrollmentID,int OnlineExaminationID) {
        // Request carries UserID, StudentEnrollmentID and OnlineExaminationID in that order,
        // followed by apikey.
        SoapObject request = new SoapObject(namespace, "GET_StudentOnlineExaminations_Questions_New");

        PropertyInfo UserIDpi=new PropertyInfo();
        UserIDpi.namespace=namespace;
        UserIDpi.setName("UserID");
        UserIDpi.setValue(UserID);
        UserIDpi.setType(Integer.class);
        request.addProperty(UserIDpi);

        PropertyInfo StudentEnrollmentIDpi=new PropertyInfo();
        StudentEnrollmentIDpi.namespace=namespace;
        StudentEnrollmentIDpi.setName("StudentEnrollmentID");
        StudentEnrollmentIDpi.setValue(StudentEnrollmentID);
        StudentEnrollmentIDpi.setType(Integer.class);
        request.addProperty(StudentEnrollmentIDpi);

        PropertyInfo OnlineExaminationIDpi=new PropertyInfo();
        OnlineExaminationIDpi.namespace=namespace;
        OnlineExaminationIDpi.setName("OnlineExaminationID");
        OnlineExaminationIDpi.setValue(OnlineExaminationID);
        OnlineExaminationIDpi.setType(Integer.class);
        request.addProperty(OnlineExaminationIDpi);

        PropertyInfo apikeypi=new PropertyInfo();
        apikeypi.namespace=namespace;
        apikeypi.setName("apikey");
        apikeypi.setValue(accesToken);
        apikeypi.setType(String.class);
        request.addProperty(apikeypi);

        SoapObject response = null;
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String apiUrl = sp.getString("schoolApiUrlKey", AppConstants.getParentAppServiceUrl(context));
        try {
            response = callWebService(namespace+"GET_StudentOnlineExaminations_Questions_New", request,AppConstants.getParentAppServiceUrl(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /*Studymaterial SaveAnswers*/
    public static SoapObject SaveOnlineExaminationAnswers(Context context, int UserID, String answersjson, int OnlineExaminationID,int StudentEnrollmentID,int IsFinished) {
        // Sends UserID, answersjson, OnlineExaminationID, StudentEnrollmentID, IsFinished and
        // apikey as properties of Save_OnlineExaminationAnswers_New, in the order they are added
        // below.
        SoapObject request = new SoapObject(namespace, "Save_OnlineExaminationAnswers_New");

        PropertyInfo UserIDpi=new PropertyInfo();
        UserIDpi.namespace=namespace;
        UserIDpi.setName("UserID");
        UserIDpi.setValue(UserID);
        UserIDpi.setType(Integer.class);
        request.addProperty(UserIDpi);

        // The answers are passed through as one string property; this code does not parse or
        // validate their content, so the caller is responsible for its format.
        PropertyInfo StudentResponseJPr=new PropertyInfo();
        StudentResponseJPr.namespace=namespace;
        StudentResponseJPr.setName("answersjson");
        StudentResponseJPr.setValue(answersjson);
        StudentResponseJPr.setType(String.class);
        request.addProperty(StudentResponseJPr);

        PropertyInfo OnlineExaminationIDpi=new PropertyInfo();
        OnlineExaminationIDpi.namespace=namespace;
        OnlineExaminationIDpi.setName("OnlineExaminationID");
        OnlineExaminationIDpi.setValue(OnlineExaminationID);
        OnlineExaminationIDpi.setType(Integer.class);
        request.addProperty(OnlineExaminationIDpi);

        PropertyInfo StudentEnrollmentIDpi=new PropertyInfo();
        StudentEnrollmentIDpi.namespace=namespace;
        StudentEnrollmentIDpi.setName("StudentEnrollmentID");
        StudentEnrollmentIDpi.setValue(StudentEnrollmentID);
        StudentEnrollmentIDpi.setType(Integer.class);
        request.addProperty(StudentEnrollmentIDpi);

       // IsFinished is sent as a plain int; the value chosen by the caller is forwarded unchanged.
       PropertyInfo IsFinishedpi=new PropertyInfo();
        IsFinishedpi.namespace=namespace;
        IsFinishedpi.setName("IsFinished");
        IsFinishedpi.setValue(IsFinished);
        IsFinishedpi.setType(Integer.class);
        request.addProperty(IsFinishedpi);

        PropertyInfo apikeypi=new PropertyInfo();
        apikeypi.namespace=namespace;
        apikeypi.setName("apikey");
        apikeypi.setValue(accesToken);
        apikeypi.setType(String.class);
        request.addProperty(apikeypi);

        SoapObject response = null;
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String apiUrl = sp.getString("schoolApiUrlKey", AppConstants.getParentAppServiceUrl(context));
        try {
            response = callWebService(namespace+"Save_OnlineExaminationAnswers_New", request,AppConstants.getParentAppServiceUrl(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    /*Studymaterial Answers*/
   public static SoapObject GetStudentOnlineExaminationsAnswers(Context context, int StudentEnrollmentID, int OnlineExaminationID) {
        // Same pattern as the other getters, with only StudentEnrollmentID and OnlineExaminationID
        // plus apikey.
        SoapObject request = new SoapObject(namespace, "GET_StudentOnlineExaminations_Answers");


        PropertyInfo StudentEnrollmentIDpi=new PropertyInfo();
        StudentEnrollmentIDpi.namespace=namespace;
        StudentEnrollmentIDpi.setName("StudentEnrollmentID");
        StudentEnrollmentIDpi.setValue(StudentEnrollmentID);
        StudentEnrollmentIDpi.setType(Integer.class);
        request.addProperty(StudentEnrollmentIDpi);

        PropertyInfo OnlineExaminationIDpi=new PropertyInfo();
        OnlineExaminationIDpi.namespace=namespace;
        OnlineExaminationIDpi.setName("OnlineExaminationID");
        OnlineExaminationIDpi.setValue(OnlineExaminationID);
        OnlineExaminationIDpi.setType(Integer.class);
        request.addProperty(OnlineExaminationIDpi);

        PropertyInfo apikeypi=new PropertyInfo();
        apikeypi.namespace=namespace;
        apikeypi.setName("apikey");
        apikeypi.setValue(accesToken);
        apikeypi.setType(String.class);
        request.addProperty(apikeypi);

        SoapObject response = null;
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String apiUrl = sp.getString("schoolApiUrlKey", AppConstants.getParentAppServiceUrl(context));
        try {
            response = callWebService(namespace+"GET_StudentOnlineExaminations_Answers", request,AppConstants.getParentAppServiceUrl(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }



    /**
     * Smallest request here: a single OnlineExaminationID argument plus apikey.
     */
    public static SoapObject GetOnlineExaminationSyllabus(Context context, int OnlineExaminationID) {
        SoapObject request = new SoapObject(namespace, "GET_OnlineExaminationSyllabus");

       PropertyInfo OnlineExaminationIDpi=new PropertyInfo();
        OnlineExaminationIDpi.namespace=namespace;
        OnlineExaminationIDpi.setName("OnlineExaminationID");
        OnlineExaminationIDpi.setValue(OnlineExaminationID);
        OnlineExaminationIDpi.setType(Integer.class);
        request.addProperty(OnlineExaminationIDpi);

        PropertyInfo apikeypi=new PropertyInfo();
        apikeypi.namespace=namespace;
        apikeypi.setName("apikey");
        apikeypi.setValue(accesToken);
        apikeypi.setType(String.class);
        request.addProperty(apikeypi);

        SoapObject response = null;
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String apiUrl = sp.getString("schoolApiUrlKey", AppConstants.getParentAppServiceUrl(context));
        try {
            response = callWebService(namespace+"GET_OnlineExaminationSyllabus", request,AppConstants.getParentAppServiceUrl(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }



    /**
     * Takes the same two arguments as GetStudentOnlineExaminations but targets
     * GetStudentDetails_Learning, so the two differ only in operation name.
     */
    public static SoapObject GetStudentDetailsLearning(Context context,int StudentEnrollmentID,int AcademicYearID) {
        SoapObject request = new SoapObject(namespace, "GetStudentDetails_Learning");

        PropertyInfo StudentEnrollmentIDpi=new PropertyInfo();
        StudentEnrollmentIDpi.namespace=namespace;
        StudentEnrollmentIDpi.setName("StudentEnrollmentID");
        StudentEnrollmentIDpi.setValue(StudentEnrollmentID);
        StudentEnrollmentIDpi.setType(Integer.class);
        request.addProperty(StudentEnrollmentIDpi);

        PropertyInfo AcademicYearIDpi=new PropertyInfo();
        AcademicYearIDpi.namespace=namespace;
        AcademicYearIDpi.setName("AcademicYearID");
        AcademicYearIDpi.setValue(AcademicYearID);
        AcademicYearIDpi.setType(Integer.class);
        request.addProperty(AcademicYearIDpi);

        PropertyInfo apikeypi=new PropertyInfo();
        apikeypi.namespace=namespace;
        apikeypi.setName("apikey");
        apikeypi.setValue(accesToken);
        apikeypi.setType(String.class);
        request.addProperty(apikeypi);

        SoapObject response = null;
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String apiUrl = sp.getString("schoolApiUrlKey", AppConstants.getParentAppServiceUrl(context));
        try {
            response = callWebService(namespace+"GetStudentDetails_Learning", request,AppConstants.getParentAppServiceUrl(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * Performs the network exchange for every public method. It returns the response body cast to
     * SoapObject, or null if the transport throws, the body is a SoapFault, or the cast fails;
     * every exception is caught and printed, so nothing propagates to callers.
     */
    private static SoapObject callWebService(String SOAP_ACTION,SoapObject soapObject,String URL) {
        SoapObject languageResponse = null;
        try {
            // VER11 selects a SOAP 1.1 envelope, where the action is sent in the SOAPAction HTTP
            // header.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // setOutputSoapObject already stores the request as bodyOut; the explicit assignment
            // two lines down sets the same object again.
            envelope.setOutputSoapObject(soapObject);
            // dotNet makes ksoap2 write child elements in the request's namespace, the style .NET
            // services expect; without it the parameters may not bind on such a server.
            envelope.dotNet = true;
            envelope.bodyOut = soapObject;
            envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";

            // The second argument is the timeout in milliseconds, so 120000 lets a slow server
            // take up to two minutes before the call throws and null is returned.
            HttpTransportSE transportSE = new HttpTransportSE(URL,120000);
            // With debug on, HttpTransportSE keeps the raw request and response XML on the
            // transport object for inspection.
            transportSE.debug = true;

            // Blocks the calling thread until the response is received and parsed into
            // envelope.bodyIn.
            transportSE.call(SOAP_ACTION, envelope);
            // A fault response is recognised here and leaves languageResponse null, so a fault and
            // a network failure look the same to callers.
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
            } else {
                // If bodyIn is not a SoapObject, the cast throws ClassCastException, which the
                // catch below absorbs, and null is returned.
                languageResponse = (SoapObject) envelope.bodyIn;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Holds the body only when the call succeeded and the body was not a fault; otherwise it
        // is still the initial null.
        return languageResponse;

    }

}
