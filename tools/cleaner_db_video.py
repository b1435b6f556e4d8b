#!/usr/bin/env python3
"""Writes the short-video rules (gt = TYPE_VIDEO) of src/main/assets/cleaner.db.

cleaner.db is the Room database that AppRubbishDataBase opens from its asset: table rubbish_table
(id, an, pn, gt, fp, rp), read through RubbishDao. VideoCacheScanner asks for the rows whose gt is
TYPE_VIDEO; each names a video app's cache folder under external storage. The fields are stored as
RubbishUtils reads them back: an and pn in base64, fp encrypted as CipherUtils does (AES-128-CBC,
key the first 16 bytes of the SHA-256 of the base64 of the package name, a random IV before the
cipher bytes, all in base64), rp NULL. The script replaces the TYPE_VIDEO rows and keeps the others.

    python3 tools/cleaner_db_video.py [path/to/cleaner.db]

It needs python3 and the openssl command.
"""
import base64
import hashlib
import os
import sqlite3
import subprocess
import sys

PACKAGE = "com.lanlevio.cleaner"
GROUP_TYPE = "TYPE_VIDEO"

# (app name, package, cache folder under external storage)
VIDEO_APPS = [
    ("抖音", "com.ss.android.ugc.aweme", "/Android/data/com.ss.android.ugc.aweme/cache/video"),
    ("快手", "com.smile.gifmaker", "/Android/data/com.smile.gifmaker/cache/video"),
    ("西瓜视频", "com.ss.android.article.video", "/Android/data/com.ss.android.article.video/cache/video"),
    ("火山小视频", "com.ss.android.ugc.live", "/Android/data/com.ss.android.ugc.live/cache/video"),
    ("微视", "com.tencent.weishi", "/Android/data/com.tencent.weishi/cache/video"),
]


def b64(text):
    return base64.b64encode(text.encode("utf-8")).decode("ascii")


def encrypt_path(path):
    key = hashlib.sha256(b64(PACKAGE).encode("utf-8")).digest()[:16]
    iv = os.urandom(16)
    cipher = subprocess.run(["openssl", "enc", "-aes-128-cbc", "-K", key.hex(), "-iv", iv.hex()],
                            input=path.encode("utf-8"), stdout=subprocess.PIPE, check=True).stdout
    return base64.b64encode(iv + cipher).decode("ascii")


def main():
    db = sys.argv[1] if len(sys.argv) > 1 else os.path.join(
        os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "cleaner.db")
    conn = sqlite3.connect(db)
    with conn:
        conn.execute("delete from rubbish_table where gt = ?", (GROUP_TYPE,))
        conn.executemany("insert into rubbish_table (an, pn, gt, fp, rp) values (?, ?, ?, ?, ?)",
                         [(b64(name), b64(pkg), GROUP_TYPE, encrypt_path(path), None)
                          for name, pkg, path in VIDEO_APPS])
    conn.execute("vacuum")
    conn.close()


if __name__ == "__main__":
    main()
