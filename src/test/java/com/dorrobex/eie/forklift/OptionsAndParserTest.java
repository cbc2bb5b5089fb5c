/*
 * Checks code below the screens without opening an activity: the option-list holder that feeds the
 * spinners, the background-task handler, and the HTTP parser. Option lists are built from JSON
 * arrays, and each list must begin with its fixed prompt string. The parser is run against real
 * local sockets: a closed port for a failed POST, and a small HttpServer that answers a GET with
 * non-JSON.
 */
package com.dorrobex.eie.forklift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dorrobex.eie.forklift.app.class_types.type_fault_log_options;
import com.dorrobex.eie.forklift.internet.helper_class.BackgroundTask_Handler;
import com.dorrobex.eie.forklift.internet.helper_class.JSONParser;
import com.dorrobex.eie.forklift.internet.helper_class.tasks.base_task.BaseTaskClass;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Test;

/** The option lists that the spinners show, and the request helper under every task. */
public class OptionsAndParserTest extends AppTest {

    @Test
    public void optionListsStartWithTheirPromptAndLocationsKeepOnlyLogableBranches() throws Exception {
        type_fault_log_options options = new type_fault_log_options();
        // One JSON array feeds three setters. Each setter reads the name field and puts its own
        // prompt first.
        JSONArray names = new JSONArray("[{\"name\": \"Reach truck\"}]");
        options.setMachinery(names);
        options.setServices(names);
        options.setFuelType(names);
        assertEquals(Arrays.asList("Machinery Type", "Reach truck"), options.getMachinery());
        assertEquals(Arrays.asList("Service Required", "Reach truck"), options.getServices());
        assertEquals(Arrays.asList("Fuel/Energy Type", "Reach truck"), options.getFuelType());

        // isLogable is a string, "1" or "0". setLocations keeps only the rows with "1", while
        // setBranchLocations keeps all of them.
        JSONArray branches = new JSONArray("[{\"Branch_Name\": \"Gauteng\", \"isLogable\": \"1\"}, {\"Branch_Name\": \"Limpopo\", \"isLogable\": \"0\"}]");
        options.setLocations(branches);
        options.setBranchLocations(branches);
        assertEquals(Arrays.asList("Select your Branch...", "Gauteng"), options.getLocations());
        assertEquals(Arrays.asList("Select your Branch...", "Gauteng", "Limpopo"), options.getBranchLocations());
    }

    @Test
    public void aBackgroundTaskLetsItsThreadEndOnceItIsDone() throws Exception {
        AtomicReference<Thread> worker = new AtomicReference<>();
        // The anonymous task records the thread that ran BackgroundTask. The test then joins that
        // thread for up to five seconds and expects it to have ended.
        new BackgroundTask_Handler().PerformBackgroundTask(new BaseTaskClass() {
            public void PreExecute() {}
            public void BackgroundTask() { worker.set(Thread.currentThread()); }
            public void PostExecute() {}
        });
        waitFor(() -> worker.get() != null);
        worker.get().join(5000);
        assertFalse(worker.get().isAlive());
    }

    @Test
    public void parserGivesNullForFailuresAndSendsGetParamsAsAQuery() throws Exception {
        List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("user id", "7"), new BasicNameValuePair("q", "a&b"));
        // Binding port 0 gets a free port from the OS. Closing the socket at once leaves nothing
        // listening there, so the POST is refused and the parser must return null rather than
        // throw.
        int closed;
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        assertNull(new JSONParser().makeHttpRequest("http://127.0.0.1:" + closed + "/", "POST", params));

        AtomicReference<String> query = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler keeps the raw query and answers 200 with HTML, so the GET succeeds at the
        // HTTP level but cannot be parsed as JSON.
        server.createContext("/", exchange -> {
            query.set(exchange.getRequestURI().getRawQuery());
            byte[] body = "<html>not json</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            assertNull(new JSONParser().makeHttpRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/", "GET", params));
            // GET params must be URL-encoded into the query. The space in "user id" becomes + and
            // the & in "a&b" becomes %26, so the value is not split into two params.
            assertEquals("user+id=7&q=a%26b", query.get());
        } finally {
            // Stopping with a delay of 0 frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
