/*
 * Reads provinces, or the cities of one province, from a local SQLite database through
 * CityDatabase. Instead of returning the result, it posts it on EventBus as a list of Area
 * objects. Each call opens a fresh helper and stores it and its database in the shared fields. It
 * then reads each row's code column and a GBK-encoded name blob, and closes the helper before
 * posting. Any error while reading is swallowed, so subscribers receive whatever rows were
 * collected before it, possibly none.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressRepository {

    private SQLiteDatabase database;
    private CityDatabase dbHelper;

    public void loadProvinces(Context context) {
        dbHelper = new CityDatabase(context);
        dbHelper.open();
        database = dbHelper.getDatabase();
        List<Area> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from province", null);
            // The loop adds every row except the last and stops once the cursor sits on it; the
            // lines after the loop add that last row. With three rows, rows 0 and 1 are added
            // inside the loop and row 2 after it. On an empty result the first read throws, the
            // catch swallows it and an empty list is posted.
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                byte[] bytes = cursor.getBlob(2);
                // Column index 2 holds the name as GBK bytes; a null blob throws here and ends the
                // read early.
                String name = new String(bytes, "gbk");
                Area area = new Area();
                area.setName(name);
                area.setCode(code);
                list.add(area);
                cursor.moveToNext();
            }
            String code = cursor.getString(cursor.getColumnIndex("code"));
            byte[] bytes = cursor.getBlob(2);
            String name = new String(bytes, "gbk");
            Area area = new Area();
            area.setName(name);
            area.setCode(code);
            list.add(area);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        dbHelper.close();
        EventBus.getDefault().post(new EventMessage<>("on_editaddress_province", list));
    }

    public void loadCities(Context context, String provinceCode) {
        dbHelper = new CityDatabase(context);
        dbHelper.open();
        database = dbHelper.getDatabase();
        List<Area> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from city where pcode=?";
            // The province code is bound as a query argument, so only cities whose pcode matches
            // are read; an unknown code takes the empty-result path.
            cursor = database.rawQuery(sql, new String[]{provinceCode});
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                byte[] bytes = cursor.getBlob(2);
                String name = new String(bytes, "gbk");
                Area area = new Area();
                area.setName(name);
                area.setCode(code);
                list.add(area);
                cursor.moveToNext();
            }
            String code = cursor.getString(cursor.getColumnIndex("code"));
            byte[] bytes = cursor.getBlob(2);
            String name = new String(bytes, "gbk");
            Area area = new Area();
            area.setName(name);
            area.setCode(code);
            list.add(area);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        dbHelper.close();
        database.close();
        EventBus.getDefault().post(new EventMessage<>("on_editaddress_city", list));
    }
}
