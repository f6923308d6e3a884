package com.brilalix.com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.FeatureData;
import com.brilalix.com.data.RegionData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** The branch finder's queries on the branch database that the stand-in server serves. */
@RunWith(RobolectricTestRunner.class)
public class BranchDatabaseTest {

    private BranchDatabase db;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.application;
        BranchDatabase.setAppContext(app);
        File dir = new File(FileManager.getInstance(app).getDbDir());
        Files.copy(Paths.get("stubs/com/brilalix/stubserver/data/branch.db"), new File(dir, "branch.db").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        db = BranchDatabase.getInstance();
    }

    @After
    public void tearDown() {
        BranchDatabase.closeDatabase();
    }

    /** Regional list and keyword search: regions, the branches of one region, a text search, no match. */
    @Test
    public void regionalListAndKeywordSearch() {
        List<RegionData> regions = db.queryRegions();
        assertNotNull(regions);
        RegionData kowloon = null;
        for (RegionData r : regions) {
            if ("Kowloon".equals(r.getRegionNameEn())) kowloon = r;
        }
        assertNotNull(kowloon);
        List<BranchData> inKowloon = db.queryBranchesByRegion(kowloon);
        assertEquals(2, inKowloon.size());

        assertEquals(3, db.queryBranches("").size());
        List<BranchData> found = db.queryBranches("nathan");
        assertEquals(2, found.size());
        assertNull(db.queryBranches("no such place"));
    }

    /** Branch detail by bank branch id: name, address, phone, services; an ATM has no phone. */
    @Test
    public void branchByIdWithServices() {
        BranchData central = db.queryByText("101").get(0);
        assertEquals("Central Branch", central.getNameEn());
        assertEquals("2826 6888", central.getPhone());
        assertTrue(central.isBranch());
        List<String> codes = new ArrayList<>();
        for (FeatureData f : central.getFeatureList()) codes.add(f.getCode());
        assertTrue(codes.contains("ATM") && codes.contains("SAFE"));

        BranchData atm = db.queryBranches("ATM Nathan").get(0);
        assertFalse(atm.isBranch());
        assertNull(db.queryByText("999"));

        List<String> ids = new ArrayList<>();
        ids.add("101");
        ids.add("102");
        assertEquals(2, db.queryBranchesForAll(new ArrayList<>(ids)).size());
    }
}
