package eltabex.gui.actions;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpException;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import eltabex.EltaBex;
import eltabex.PyroPrefs;
import eltabex.gui.CloudFDSDlg;

/**
 * Static helpers for the CFD FEA cloud REST API. Every call logs a failure at WARNING and rethrows
 * it, except stopSim, which only logs.
 */
public class CloudFDSUtil {

    /**
     * One client serves all calls; the default client pools connections and is never closed here.
     */
    private static final CloseableHttpClient HTTP_CLIENT = HttpClients.createDefault();
    private static final Logger LOGGER = Logger.getLogger(CloudFDSUtil.class.getName());
    public static final String API_VERSION = "v1";

    /**
     * Enum that list the available cloud service providers.
     */
    public static enum CLOUD_PROVIDERS{
        /**
         * The base URI can be overridden with the system property eltabex.cfdfea.uri.
         */
        CFD_FEA("CFD FEA", System.getProperty("eltabex.cfdfea.uri", "https://cloud.cfdfeaservice.it"));

        public final String name;
        public final String URI;

        private CLOUD_PROVIDERS(String service, String URI){
            name = service;
            this.URI = URI;
        }

        /**
         * Get the name of the service provider
         * @return The service provider name ready to be presented to final user
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Status codes for the cloud simultion status
     */
    public static enum FDS_FEA_STATUS{
        /**
         * Codes are not in declaration order, so look a status up by code, never by ordinal.
         */
        COMPLETED(10),
        ERROR(60),
        PENDING(20),
        RUNNING(30),
        STOPPING(40),
        STOPPED(50);

        public final int code; 
        private FDS_FEA_STATUS(int code){
            this.code = code;
        }
    }

    /**
     * Get the status matching a cloud status code.
     * 
     * @param code The status code returned by the cloud
     * @return The matching status, or null if the code is unknown
     */
    public static FDS_FEA_STATUS getStatusFromCode(long code){
        // Linear scan over six values. An unknown code returns null, or raises AssertionError when
        // assertions are enabled.
        for (FDS_FEA_STATUS stat : FDS_FEA_STATUS.values()) {
            if (stat.code == code) {
                return stat;
            }
        }
        assert(false); //not implemented or invalid code
        return null;
    }

    /**
     * Generate the name for FDS simulation in the cloud. 
     * 
     * @param outfile The fds file to re-name and upload to the cloud.
     * @return A string to publish as folder for this simulation.
     */
    public static String getFolderName(File outfile){
        // Appends the current time in milliseconds, e.g. "case.fds" becomes
        // "case.fds_1234567890123". Two calls within the same millisecond give the same name.
        return outfile.getName()+'_'+System.currentTimeMillis();
    }

    /**
     * Get the signed URL needed to make the file uploads.
     * 
     * @param outfile The Fds file to upload
     * @param CFDFEAFolder Folder where to store the fds file, this will be the folder name
     *                          whiere the simulation will be run
     * @param params API key and cloud server to connect to
     * 
     * @return The Bloc File destination on which to upload the file
     * 
     * @throws HttpException An exception on contacting the CFD FEA servers
     * @throws IOException An exception during communication with CFD FEA servers or during file read/write
     * @throws ParseException An exception during parsing of CFD FEA response
     */
    public static String getUploadLocation(File outfile, String CFDFEAFolder, CloudFDSDlg.CFD_FEA_Params params) 
            throws HttpException, IOException, ParseException{

        // Uses params.uri and params.apiKey, while getDownloadMetadata and getSimulationResults
        // use the fixed provider URI and the stored preference key.
        HttpPost request = new HttpPost(params.uri+"/api/v1/storage/upload/url");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        request.addHeader("api-key", params.apiKey);

        JSONObject data = new JSONObject();
        data.put("dirname",  CFDFEAFolder);
        data.put("basename", outfile.getName());
        data.put("contentType", "application/octet-stream");

        JSONObject payload = new JSONObject();
        payload.put("data", data);

        try {
            StringEntity jsonEntity = new StringEntity(payload.toString());
            request.setEntity(jsonEntity);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, e.toString(), e);
            // e is never reassigned, so the rethrow only passes the checked types the try block
            // can throw. A call with a new checked exception must be added to the throws clause.
            throw e;
        }

        try(CloseableHttpResponse response = HTTP_CLIENT.execute(request)){

            // Only 200 counts as success; any other code, including other 2xx, fails.
            if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
                throw new HttpException(response.getStatusLine().toString());
            }
            JSONParser parser = new JSONParser();
            JSONObject jsonRes = (JSONObject)parser.parse(EntityUtils.toString(response.getEntity()));
            
            // A reply without a "url" key throws NullPointerException here, which is logged and
            // rethrown.
            return jsonRes.get("url").toString();

        } catch (Exception e) {
            LOGGER.log(Level.WARNING, e.toString(), e);
            throw e;
        }
    }

    /**
     * Upload the file to the signed cloud location. 
     * 
     * @param uploadUrl The signer URL of the location on which the file will be uploaded
     * @param outFile The file to upload. 
     * @throws HttpException If the servier does not reply with a positive response.
     * @throws IOException If a network failur occur during upload.
     */
    public static void uploadFile(String uploadUrl, File  outFile) throws HttpException, IOException{
        // Sent to the URL from getUploadLocation with no api-key header.
        HttpPut request = new HttpPut(uploadUrl);
        request.addHeader("Content-Type", "application/octet-stream");

        FileEntity fileEntity = new FileEntity(outFile);
        request.setEntity(fileEntity);

        try(CloseableHttpResponse uploadFileRes = HTTP_CLIENT.execute(request)){
            if(uploadFileRes.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
                throw new HttpException(uploadFileRes.getStatusLine().toString());
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, e.toString(), e);
            throw e;
        }
    }

    /**
     * Method to get from CFD FEA service the metadata of a folder. In particular there are the URLs to be used to download files
     * on output folder of simulation.
     * 
     * @param id The Id of the folder to retrieve metadata
     * @return The JSON metadata of the simulation 
     * 
     * @throws IOException If there is an exception during communication or parsing of CFD FEA Servers reply
     * @throws HttpException If the communication with CFD FEA servers is refused or failed
     * @throws ParseException If the parsing of CFD FEA servers reply is unfeasible
     */
    public static JSONObject getDownloadMetadata(long id) throws IOException, HttpException, ParseException{
        String apiKey = PyroPrefs.getString(PyroPrefs.FDSFEA_ApiKey);
        // An empty key throws here, whereas getSimulationResults returns null in the same case.
        if(apiKey.isEmpty()) throw new HttpException("No valid CFD FEA API key.");

        HttpGet request = new HttpGet(String.format("%s/api/v1/storage/%d/download/url", CLOUD_PROVIDERS.CFD_FEA.URI, id));
        request.addHeader("api-key", apiKey);

        try(CloseableHttpResponse response = HTTP_CLIENT.execute(request)){
            // The body is read before the status check so that the server's error text becomes the
            // exception message.
            String responseString = EntityUtils.toString(response.getEntity());
            if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
                throw new HttpException(responseString);
            }
        
            JSONParser jsonParser = new JSONParser();
            return (JSONObject) jsonParser.parse(responseString);

        } catch (Exception e) {
            LOGGER.log(Level.WARNING, e.toString(), e);
            throw e;
        }
    }

    /**
     * Get the metadata of the simulation output archive from cfdfea cloud storage.
     * @param folderName The folder from which simulation is run
     * @return A JSON containing File's metadata, or null if no API key is set
     * @throws IOException If there is an exception during communication or parsing of CFD FEA Servers reply
     * @throws HttpException If the communication with CFD FEA servers is refused or failed
     * @throws ParseException If the parsing of CFD FEA servers reply is unfeasible
     */
    public static JSONObject getSimulationResults(String folderName) throws IOException, HttpException, ParseException{
        String apiKey = PyroPrefs.getString(PyroPrefs.FDSFEA_ApiKey);
        if(apiKey.isEmpty()) return null;

        HttpPost request = new HttpPost(CLOUD_PROVIDERS.CFD_FEA.URI+"/api/v1/storage/view");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        request.addHeader("api-key", apiKey);

        JSONObject data = new JSONObject();
        JSONObject payload = new JSONObject();
        // Joins with a single backslash, e.g. "case.fds_123\FDS.tar.gz", and the server receives
        // it unchanged.
        data.put("path", folderName+"\\FDS.tar.gz");
        payload.put("data", data);

        // This StringEntity constructor encodes as ISO-8859-1, so a folder name must stay within
        // that charset.
        StringEntity jsonEntity = new StringEntity(payload.toJSONString());
        request.setEntity(jsonEntity);

        try(CloseableHttpResponse response = HTTP_CLIENT.execute(request)){
            String responseString = EntityUtils.toString(response.getEntity());
            if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
                throw new HttpException(responseString);
            }
        
            JSONParser jsonParser = new JSONParser();
            return (JSONObject) jsonParser.parse(responseString);

        } catch (Exception e) {
            LOGGER.log(Level.WARNING, e.toString(), e);
            throw e;
        }
    }

    /**
     * Get the simulation Metadata. 
     * 
     * @param params User paramaters of the simulation (CPU, RAM, cloud service provider etc)
     * @param id The id of simulation to ask about
     * @return Simulation metadata
     * @throws IOException A Network error occured while transmitting data to/from the cloud
     * @throws HttpException A Network error occured while transmitting data to/from the cloud
     * @throws ParseException An exception occured while parsing the file
     */
    private static JSONObject getSimulationData(CloudFDSDlg.CFD_FEA_Params params, int id) 
            throws IOException, HttpException, ParseException {

        HttpGet request = new HttpGet(params.uri+"/api/v1/simulation/"+id);
        request.addHeader("Accept", "application/json");
        request.addHeader("api-key", params.apiKey);

        try (CloseableHttpResponse response = HTTP_CLIENT.execute(request)){
            if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
                throw new HttpException(response.getStatusLine().toString());
            }
            String responseString = EntityUtils.toString(response.getEntity());
            JSONParser jsonParser = new JSONParser();
            return (JSONObject) jsonParser.parse(responseString);

        } catch (Exception e) {
            LOGGER.log(Level.WARNING, e.toString(), e);
            throw e;
        }
    }

    /**
     * Start the simulation of FDS case in the cloud
     * 
     * @param CFDFEAFolder The folder from which simulation will be run and stored
     * @param params User settings (CPU, RAm, cloud service provider etc)
     * @return The ID of simulation in the cloud
     * @throws IOException A Network error occured while transmitting data to/from the cloud
     * @throws ParseException An exception occured while parsing the file
     * @throws HttpException A Network error occured while transmitting data to/from the cloud
     */
    public static int startSim(String CFDFEAFolder, CloudFDSDlg.CFD_FEA_Params params) 
            throws IOException, ParseException, HttpException {

        HttpPost request = new HttpPost(params.uri+"/api/v1/simulation");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        // Only this call trims the key; the other requests send it as given.
        request.addHeader("api-key", params.apiKey.trim());

        JSONObject data = new JSONObject();
        // The core count is sent as a JSON string, not a number.
        data.put("cpu", String.valueOf(params.numCores));
        data.put("ram", params.ramOpts.value);
        data.put("folder",CFDFEAFolder);
        data.put("script", params.version.value);
        // Literal, non-regex replace: VERSION "1.2.3" gives source "eltabex_1-2-3".
        data.put("source", "eltabex_"+EltaBex.VERSION.replace(".","-"));

        JSONObject payload = new JSONObject();
        payload.put("data", data);

        StringEntity jsonEntity = new StringEntity(payload.toJSONString());
        request.setEntity(jsonEntity);

        try(CloseableHttpResponse response = HTTP_CLIENT.execute(request)){
            
            if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
                throw new HttpException(response.getStatusLine().toString());
            }
            // The body must be a bare integer. Integer.decode also accepts "0x1F" as 31 and reads
            // "010" as octal 8, and surrounding whitespace throws NumberFormatException.
            return Integer.decode(EntityUtils.toString(response.getEntity()));

        } catch (Exception e) {
            LOGGER.log(Level.WARNING, e.toString(), e);
            throw e;
        }
    }

    /**
     * Method to send command to stop (kill) the simulation over the cloud. Failures are only logged.
     * 
     * @param params User settings (CPU, RAm, cloud service provider etc)
     * @param id The id of cloud simulation to be stopped / killed
     * @param force define whether the stop is forced or softer
     */
    public static void stopSim(CloudFDSDlg.CFD_FEA_Params params, int id, boolean force) {

        HttpPut request = new HttpPut(params.uri+"/api/v1/simulation/"+id+"/stop");

        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        request.addHeader("api-key", params.apiKey);


        JSONObject data = new JSONObject();
        // force sends SIGINT; otherwise SIGTSTP.
        data.put("signal", force ? "SIGINT" : "SIGTSTP");

        JSONObject payload = new JSONObject();
        payload.put("data", data);

        // If the body cannot be built, the stop request is still sent, without a body.
        try {
            StringEntity jsonEntity = new StringEntity(payload.toJSONString());
            request.setEntity(jsonEntity);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, e.toString(), e);
        }

        // A non-200 reply is thrown only to reach the catch below and be logged; callers never see
        // a failure.
        try(CloseableHttpResponse response = HTTP_CLIENT.execute(request)){
            if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
                throw new HttpException(response.getStatusLine().toString());
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, e.toString(), e);
        }
    }

    /**
     * Method to retrive from CFD FEA service list of available simulation.
     * 
     * @param provider The cloud service provider to query for simulation list
     * @param apiKey The service provider API key
     * 
     * @return A JSON containing list of simulations available
     * 
     * @throws HttpException An exception occurred getting data to be sent to or received from CFD FEA Servers
     * @throws ParseException An exception occurred parsing data from CFD FEA Servers
     * @throws IOException An exception occurred saving data or retrieving data from CFD FEA servers
     */
    public static JSONArray getSimsList(CLOUD_PROVIDERS provider, String apiKey) throws HttpException, ParseException, IOException{
        // Builds the path from API_VERSION, while the other requests spell out "v1" in the path.
        HttpGet request = new HttpGet(String.format("%s/api/%s/simulation", provider.URI , API_VERSION));
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        request.addHeader("api-key", apiKey);

        try(CloseableHttpResponse response = HTTP_CLIENT.execute(request)){
            if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
                throw new HttpException(response.getStatusLine().toString());
            }
            String responseString = EntityUtils.toString(response.getEntity());
            JSONParser jsonParser = new JSONParser();
            // The reply must be a top-level JSON array, or the cast throws ClassCastException.
            return (JSONArray) jsonParser.parse(responseString);

        } catch (Exception e) {
            LOGGER.log(Level.WARNING, e.toString(), e);
            throw e;
        }
    }
}
