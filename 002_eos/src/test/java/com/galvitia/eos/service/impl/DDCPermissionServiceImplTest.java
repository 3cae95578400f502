/*
 * Checks that each permission call of DDCPermissionServiceImpl gives assertPushed, inherited from
 * GatewayTest, the call's result, the expected action name and the expected argument map. The
 * reads, getAccount and switcherStateOfPlatform, are checked against values the gateway already
 * holds. Enum arguments reach the chain as integer codes, so each expected map also fixes which
 * code an enum constant sends. The last test also checks which account signs, through
 * headAuthorization.
 */
package com.galvitia.eos.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvitia.eos.GatewayTest;
import com.galvitia.eos.dto.AccountInfo;
import com.galvitia.eos.enums.AccountStateEnum;
import com.galvitia.eos.enums.BusinessTypeEnum;
import com.galvitia.eos.enums.HashTypeEnum;
import com.galvitia.eos.enums.RoleEnum;
import com.galvitia.eos.service.DDCPermissionService;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class DDCPermissionServiceImplTest extends GatewayTest {

    /**
     * JUnit Jupiter creates a new test object for each test method by default, so each test gets
     * its own service instance.
     */
    private final DDCPermissionService permission = new DDCPermissionServiceImpl();

    @Test
    void addOperator() throws Exception {
        // Here the sender is the contract account itself, and the memo is sent unchanged.
        assertPushed(permission.addOperator("ddccontract", "bob", "new"), "addoperator",
                Map.of("sender", "ddccontract", "account", "bob", "memo", "new"));
    }

    @Test
    void addAccountsByOperator() throws Exception {
        assertPushed(permission.addAccountByOperator("alice", "bob", "Bob", "2", "m"), "operatoradd",
                Map.of("sender", "alice", "account", "bob", "name", "Bob", "role", "2", "memo", "m"));
        // The batch form takes four parallel lists, where index i of each list describes one
        // account, and sends them under plural keys. Roles stay strings here, unlike the
        // enum-coded role of addFunction.
        assertPushed(permission.addBatchAccountByOperator("alice", List.of("bob", "dave"), List.of("Bob", "Dave"), List.of("2", "2"), List.of("m", "n")), "operaddbat",
                Map.of("sender", "alice", "accounts", List.of("bob", "dave"), "names", List.of("Bob", "Dave"), "roles", List.of("2", "2"), "memos", List.of("m", "n")));
    }

    @Test
    void addAccountsByPlatform() throws Exception {
        // The platform forms send no memo, and the role travels as text, as in the operator forms.
        assertPushed(permission.addAccountByPlatform("alice", "bob", "Bob", "1"), "manageradd",
                Map.of("sender", "alice", "account", "bob", "name", "Bob", "role", "1"));
        assertPushed(permission.addBatchAccountByPlatform("alice", List.of("bob"), List.of("Bob"), List.of("1")), "managaddbat",
                Map.of("sender", "alice", "accounts", List.of("bob"), "names", List.of("Bob"), "roles", List.of("1")));
    }

    @Test
    void getAccountReadsTheRecord() {
        // No push is asserted here; every expected value comes from the stored carol row.
        AccountInfo carol = permission.getAccount("carol");
        assertEquals("carol", carol.getAccountDID());
        assertEquals("Carol", carol.getAccountName());
        assertEquals(RoleEnum.CONSUMER, carol.getAccountRole());
        assertEquals("alice", carol.getLeaderDID());
        // Platform state and operator state are kept apart, so one account can be frozen by the
        // platform yet active for its operator.
        assertEquals(AccountStateEnum.FROZEN, carol.getPlatformState());
        assertEquals(AccountStateEnum.ACTIVE, carol.getOperatorState());
    }

    @Test
    void updateAccStateSendsTheStateCode() throws Exception {
        // FROZEN goes out as state 0, and the boolean becomes change_platform_state, which selects
        // which of the two states the action targets.
        assertPushed(permission.updateAccState("alice", "carol", AccountStateEnum.FROZEN, true), "updateaccsta",
                Map.of("sender", "alice", "account", "carol", "state", 0, "change_platform_state", true));
    }

    @Test
    void addAndDelFunction() throws Exception {
        // Worked codes: CONSUMER is sent as role 2, OPERATOR as role 0 and ERC721 as business_type
        // 1, while the function code stays a string.
        assertPushed(permission.addFunction("ddccontract", RoleEnum.CONSUMER, BusinessTypeEnum.ERC721, "0101"), "addfunction",
                Map.of("sender", "ddccontract", "role", 2, "business_type", 1, "code", "0101"));
        assertPushed(permission.delFunction("ddccontract", RoleEnum.OPERATOR, BusinessTypeEnum.ERC721, "0001"), "delfunction",
                Map.of("sender", "ddccontract", "role", 0, "business_type", 1, "code", "0001"));
    }

    @Test
    void crossAppr() throws Exception {
        // The second account is sent under the key data, not account.
        assertPushed(permission.crossAppr("ddccontract", "bob", "alice", true), "crossappr",
                Map.of("sender", "ddccontract", "account", "bob", "data", "alice", "option", true));
    }

    @Test
    void switcherStateOfPlatform() throws Exception {
        // This checks only the starting state. No read follows the push of false, so that push is
        // checked only as an action.
        assertTrue(permission.switcherStateOfPlatform());
        assertPushed(permission.setSwitcherStateOfPlatform("ddccontract", false), "setswitcher",
                Map.of("sender", "ddccontract", "switcher", false));
    }

    @Test
    void metaSettingsAndUsers() throws Exception {
        // MINT is sent as hash_type 1, and the call takes no sender.
        assertPushed(permission.setMetaTHash(HashTypeEnum.MINT, "abc"), "setmetathash", Map.of("hash_type", 1, "hash", "abc"));
        // With no sender argument, the action is signed by CONTRACT, the account constant of
        // GatewayTest; the check comes right after the matching push.
        assertEquals(CONTRACT, headAuthorization().get("actor"));
        assertPushed(permission.setMetaSeparator(BusinessTypeEnum.ERC721, "sep", "alice", "ddccontract"), "setmetasep",
                Map.of("business_type", 1, "separator", "sep", "sender", "alice", "contract", "ddccontract"));
        // setMetaSeparator signs as its sender, alice, while its contract argument appears only in
        // the data.
        assertEquals("alice", headAuthorization().get("actor"));
        assertPushed(permission.addMetaUser("alice", "bob", "m"), "addmetauser", Map.of("sender", "alice", "account", "bob", "memo", "m"));
    }
}
