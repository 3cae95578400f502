/*
 * Stand-in for the chain's gateway: an EOS node running the DDC contract, which cannot be run here.
 * It serves on 127.0.0.1 only what this library and stubs/client ask of a gateway. It runs no
 * contract logic: it keeps the table rows it was given, records each pushed transaction as a new
 * block and prints one line for it. Action args are "encoded" as the hex of their JSON.
 * Compiled with the tests; it is not part of the library's jar.
 */
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class StandInGateway {

    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    private final HttpServer server;

    /**
     * The SHA-256 of the tables file, as a real chain id is the hash of its genesis.
     */
    private final String chainId;

    /**
     * Table name to {"keys": [field of index 1, field of index 2, ...], "rows": [...]}.
     */
    private final JSONObject tables;

    private final List<JSONObject> blocks = new ArrayList<>();

    private StandInGateway(int port, byte[] tablesJson) throws IOException {
        this.chainId = sha256(tablesJson);
        this.tables = JSON.parseObject(new String(tablesJson, StandardCharsets.UTF_8));
        addBlock(new JSONArray());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a gateway on 127.0.0.1; port 0 takes a free one.
     */
    public static StandInGateway start(int port, Path tablesFile) throws IOException {
        return new StandInGateway(port, Files.readAllBytes(tablesFile));
    }

    public static void main(String[] args) throws IOException {
        StandInGateway gateway = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("stand-in gateway at " + gateway.url() + " chain id " + gateway.chainId);
    }

    /**
     * The gateway URL as ChainConfig.gatewayUrl takes it, ending with "/".
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject request = JSON.parseObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        if (request == null) {
            request = new JSONObject();
        }
        Object answer;
        int status = 200;
        try {
            answer = answer(path, request);
        } catch (IllegalArgumentException e) {
            status = 500;
            JSONObject error = new JSONObject();
            error.put("code", status);
            error.put("message", e.getMessage());
            answer = error;
        }
        if (answer == null) {
            status = 404;
            answer = new JSONObject();
        }
        byte[] body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, JSONObject request) {
        switch (path) {
            case "/v1/chain/get_info":
                JSONObject head = blocks.get(blocks.size() - 1);
                JSONObject info = new JSONObject();
                info.put("chain_id", chainId);
                info.put("head_block_num", head.get("block_num"));
                info.put("head_block_id", head.get("id"));
                info.put("head_block_time", head.get("timestamp"));
                info.put("last_irreversible_block_num", head.get("block_num"));
                return info;
            case "/v1/chain/get_block":
                return findBlock(request.getString("block_num_or_id"));
            case "/v1/trace_api/get_block":
                return traceBlock(findBlock(request.getString("block_num")));
            case "/v1/chain/abi_json_to_bin":
                JSONObject bin = new JSONObject();
                // Binargs here are the hex of the args' JSON text, not the ABI binary a node would
                // write, so only this gateway's abi_bin_to_json can read them back.
                bin.put("binargs", toHex(JSON.toJSONString(request.get("args")).getBytes(StandardCharsets.UTF_8)));
                return bin;
            case "/v1/chain/abi_bin_to_json":
                JSONObject json = new JSONObject();
                json.put("args", decodeArgs(request.getString("binargs")));
                return json;
            case "/v1/chain/get_table_rows":
                return tableRows(request);
            case "/v1/chain/push_transaction":
                return push(request);
            default:
                return null;
        }
    }

    private JSONObject findBlock(String numOrId) {
        for (JSONObject block : blocks) {
            if (block.getString("id").equals(numOrId) || block.getString("block_num").equals(numOrId)) {
                return block;
            }
        }
        throw new IllegalArgumentException("unknown block " + numOrId);
    }

    /**
     * The trace_api form: each transaction with its id and its actions, data as hex.
     */
    private JSONObject traceBlock(JSONObject block) {
        JSONArray transactions = new JSONArray();
        for (Object item : block.getJSONArray("transactions")) {
            JSONObject trx = ((JSONObject) item).getJSONObject("trx");
            JSONArray actions = new JSONArray();
            for (Object a : trx.getJSONObject("transaction").getJSONArray("actions")) {
                JSONObject action = (JSONObject) a;
                JSONArray authorization = new JSONArray();
                for (Object auth : action.getJSONArray("authorization")) {
                    JSONObject level = new JSONObject();
                    level.put("account", ((JSONObject) auth).get("actor"));
                    level.put("permission", ((JSONObject) auth).get("permission"));
                    authorization.add(level);
                }
                JSONObject trace = new JSONObject();
                // Receiver is always the acting contract, so no notification traces appear; a node
                // lists one for each account a contract notifies.
                trace.put("receiver", action.get("account"));
                trace.put("account", action.get("account"));
                trace.put("action", action.get("name"));
                trace.put("authorization", authorization);
                trace.put("data", action.get("data"));
                actions.add(trace);
            }
            JSONObject transaction = new JSONObject();
            transaction.put("id", trx.get("id"));
            transaction.put("actions", actions);
            transactions.add(transaction);
        }
        JSONObject trace = new JSONObject();
        trace.put("id", block.get("id"));
        trace.put("number", block.get("block_num"));
        trace.put("previous_id", block.get("previous"));
        trace.put("timestamp", block.get("timestamp"));
        trace.put("producer", block.get("producer"));
        trace.put("transactions", transactions);
        return trace;
    }

    /**
     * Rows ordered by the field that the table names as the key of the asked index_position,
     * within lower_bound and upper_bound (both inclusive), then reverse and limit.
     */
    private JSONObject tableRows(JSONObject request) {
        // The request's code and scope are ignored, so rows are found by table name alone, whereas
        // a node also selects by contract and scope.
        JSONObject table = tables.getJSONObject(request.getString("table"));
        List<JSONObject> rows = new ArrayList<>();
        if (table != null) {
            int index = request.containsKey("index_position") ? request.getIntValue("index_position") : 1;
            String key = table.getJSONArray("keys").getString(index - 1);
            String lower = request.getString("lower_bound");
            String upper = request.getString("upper_bound");
            for (Object row : table.getJSONArray("rows")) {
                Object value = ((JSONObject) row).get(key);
                if ((lower == null || compare(value, lower) >= 0) && (upper == null || compare(value, upper) <= 0)) {
                    rows.add((JSONObject) row);
                }
            }
            rows.sort(Comparator.comparing(row -> row.get(key), StandInGateway::compare));
        }
        if (request.getBooleanValue("reverse")) {
            Collections.reverse(rows);
        }
        int limit = request.containsKey("limit") ? request.getIntValue("limit") : 10;
        JSONObject answer = new JSONObject();
        answer.put("rows", rows.subList(0, Math.min(limit, rows.size())));
        answer.put("more", rows.size() > limit);
        return answer;
    }

    /**
     * Numbers compare as numbers, anything else as text.
     */
    private static int compare(Object left, Object right) {
        String a = String.valueOf(left);
        String b = String.valueOf(right);
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private JSONObject push(JSONObject request) {
        JSONObject transaction = request.getJSONObject("transaction");
        // No signature, authorization, expiry or reference block is checked here, whereas a node
        // rejects a transaction that fails any of these checks.
        if (transaction == null || transaction.getJSONArray("actions") == null) {
            throw new IllegalArgumentException("no transaction");
        }
        JSONObject trx = new JSONObject();
        // The id is the SHA-256 of the transaction's JSON text, not of its packed bytes as on a
        // node.
        trx.put("id", sha256(JSON.toJSONString(transaction).getBytes(StandardCharsets.UTF_8)));
        trx.put("signatures", request.getJSONArray("signatures"));
        trx.put("compression", request.get("compression"));
        trx.put("transaction", transaction);
        JSONObject receipt = new JSONObject();
        receipt.put("status", "executed");
        receipt.put("trx", trx);
        JSONArray transactions = new JSONArray();
        transactions.add(receipt);
        // Each push makes its own block immediately, and no blocks are made between pushes, so the
        // head moves only on a push, unlike a node that produces blocks at a fixed interval.
        JSONObject block = addBlock(transactions);

        StringBuilder line = new StringBuilder("block " + block.get("block_num"));
        for (Object a : transaction.getJSONArray("actions")) {
            JSONObject action = (JSONObject) a;
            line.append(' ').append(action.get("name")).append(' ').append(decodeArgs(action.getString("data")));
        }
        System.out.println(line);

        JSONObject answer = new JSONObject();
        answer.put("transaction_id", trx.get("id"));
        return answer;
    }

    /**
     * A block's id starts with its number, and its ref block prefix is read from the id's bytes 8
     * to 11, little-endian, as on a real chain.
     */
    private JSONObject addBlock(JSONArray transactions) {
        int number = blocks.size() + 1;
        String previous = blocks.isEmpty() ? "" : blocks.get(blocks.size() - 1).getString("id");
        String time = LocalDateTime.now(ZoneOffset.UTC).format(TIME_FORMAT);
        String hash = sha256((previous + time + transactions).getBytes(StandardCharsets.UTF_8));
        String id = String.format("%08x", number) + hash.substring(8);
        long prefix = 0;
        for (int i = 3; i >= 0; i--) {
            prefix = (prefix << 8) | Integer.parseInt(id.substring(16 + 2 * i, 18 + 2 * i), 16);
        }
        JSONObject block = new JSONObject();
        block.put("id", id);
        block.put("block_num", number);
        block.put("previous", previous);
        block.put("timestamp", time);
        block.put("producer", "eosio");
        block.put("ref_block_prefix", prefix);
        block.put("transactions", transactions);
        blocks.add(block);
        return block;
    }

    private static Object decodeArgs(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            throw new IllegalArgumentException("binargs is not hex");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return JSON.parse(new String(bytes, StandardCharsets.UTF_8));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String sha256(byte[] bytes) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
